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
	ArrayList<StatusRecord> 	contactList = new ArrayList<StatusRecord>();
	ContentResolver 			cr;
	Context 					context;
	Settings activity;
	
	/**
	 * Keeps the caller's list itself rather than a copy; later changes show after
	 * notifyDataSetChanged.
	 */
	public StatusAdapter(Settings activity, Context context, ArrayList<StatusRecord> contactList) {
		this.context 				= context;
		inflatter 					= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cr 							= context.getContentResolver();
		this.activity 				= activity;	
		this.contactList 			= contactList;
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with items when the list changes.
		return position;
	}


	/**
	 * Reuses convertView and the holder tagged on it, so tvStatus is looked up only when a row is
	 * first inflated.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final ContactsHolder holder;
		View v = convertView;
			if(v == null)
			{
				holder = new ContactsHolder();
				v = inflatter.inflate(R.layout.status_layout, null);
				holder.status   = (TextView)v.findViewById(R.id.tvStatus);				
				v.setTag(holder);
			}
			else
			{
				holder = (ContactsHolder) v.getTag();
			}
			StatusRecord contact = contactList.get(position);
			holder.status.setText(contact.getStatus());
		return v;
	}

	private class ContactsHolder 
	{
		TextView status;
		
	}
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
