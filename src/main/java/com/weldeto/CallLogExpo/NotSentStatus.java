/*
 * Adapter that shows a list of status messages, one line of text per row. Each row is inflated
 * once, and its TextView is cached in a holder stored as the view tag. The row is then refilled
 * from the record at its position each time it is reused.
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

public class NotSentStatus extends BaseAdapter {
	Context context;
	LayoutInflater inflatter;
	ContentResolver cr;
	ArrayList<NotSentStatusRecord> statusList = new ArrayList<NotSentStatusRecord>();
	OptionsActivity activity;

	public NotSentStatus(OptionsActivity activity, Context context,
			ArrayList<NotSentStatusRecord> statusRecords) {
		this.context = context;
		inflatter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cr = context.getContentResolver();
		this.activity = activity;
		// The caller's list is used directly, so its contents at draw time decide which rows are
		// shown.
		this.statusList = statusRecords;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		StatusHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and cached;
		// otherwise the tag must hold the StatusHolder set here.
		if (v == null) {
			holder = new StatusHolder();
			v = inflatter.inflate(R.layout.status_layout, null);
			holder.status = (TextView) v.findViewById(R.id.tvStatus);
			v.setTag(holder);
		} else {
			holder = (StatusHolder) v.getTag();
		}

		NotSentStatusRecord record = statusList.get(position);
		holder.status.setText(record.getStatus());
		return v;
	}

	// holder class for views
	private class StatusHolder {
		TextView status;
	}

	// status object class
	public class NotSentStatusRecord {
		String status;

		public NotSentStatusRecord(String strStatus) {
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
