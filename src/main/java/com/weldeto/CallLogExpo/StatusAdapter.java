/*
 * Backs a list view with status strings. Each StatusRecord in the supplied list becomes one row
 * inflated from status_layout, and its text is shown in a single TextView. A StatusHolder stored
 * in each row's tag caches that TextView, so recycled rows skip the lookup.
 */
package com.weldeto.CallLogExpo;

import android.content.ContentResolver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StatusAdapter extends BaseAdapter{

	LayoutInflater 				inflatter;
	ArrayList<StatusRecord> 	statusList = new ArrayList<StatusRecord>();
	ContentResolver 			cr;
	Context 					context;
	Settings activity;
	
	public StatusAdapter(Settings activity, Context context, ArrayList<StatusRecord> statusList) {
		this.context 				= context;
		inflatter 					= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cr 							= context.getContentResolver();
		this.activity 				= activity;	
		// Replaces the initial empty list with the caller's list reference, so the caller's later
		// edits show up after a data-set change notification.
		this.statusList 			= statusList;
	}

	@Override
	public int getCount() {
		return statusList.size();
	}

	@Override
	public Object getItem(int position) {
		return statusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}


	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final StatusHolder holder;
		View v = convertView;
			// A null convertView means there is no row to recycle, so a new row is inflated and
			// given its holder.
			if(v == null)
			{
				holder = new StatusHolder();
				v = inflatter.inflate(R.layout.status_layout, null);
				holder.status   = (TextView)v.findViewById(R.id.tvStatus);				
				v.setTag(holder);
			}
			else
			{
				holder = (StatusHolder) v.getTag();
			}
			StatusRecord record = statusList.get(position);
			holder.status.setText(record.getStatus());
		return v;
	}

	private class StatusHolder 
	{
		TextView status;
		
	}
	/**
	 * This is a non-static inner class, so each instance needs an enclosing StatusAdapter to
	 * create it.
	 */
	public class StatusRecord {
		
		String status;

		public StatusRecord(String strStatus) {
			
			this.status = strStatus;
		}
		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
