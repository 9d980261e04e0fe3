/*
 * Backs a list of call records. Each row shows the record's direction, number and time, and shows
 * a duration in seconds for most calls, with an icon chosen by direction. getView inflates a row
 * once, caches its views in a holder stored as the view's tag, and refills them from the record at
 * each position when the row is reused. The phone number is also stored as the row's content
 * description, which the long-click listener reads to open the dialer.
 */
package com.weldeto.CallLogExpo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflatter;
	ContentResolver cr;
	/**
	 * The constructor replaces this with the caller's own list, so later changes to that list are
	 * what getCount and getView see.
	 */
	ArrayList<ContactsRecord> contactList = new ArrayList<ContactsRecord>();
	OptionsActivity activity;

	public ContactsAdapter(OptionsActivity activity, Context context,
			ArrayList<ContactsRecord> contactsRecordslocal) {
		this.context = context;
		inflatter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cr = context.getContentResolver();
		this.activity = activity;
		this.contactList = contactsRecordslocal;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ContactsHolder holder;
		// Only a freshly inflated row has its views looked up and the listener attached; a
		// recycled row takes its holder back from the tag.
		if (v == null) {
			holder = new ContactsHolder();
			v = inflatter.inflate(R.layout.contactsrecord, null);
			holder.relativelay = (RelativeLayout) v
					.findViewById(R.id.relativelay);
			holder.name = (TextView) v.findViewById(R.id.textView2);
			holder.phone = (TextView) v.findViewById(R.id.textView1);
			holder.DateTime = (TextView) v.findViewById(R.id.textView3);
			holder.Duration = (TextView) v.findViewById(R.id.textView4);
			holder.ivcallIcon = (ImageView) v.findViewById(R.id.ivcallIcon);

			// The listener is attached once per inflated row but reads the number when the click
			// happens, so after recycling it dials the row's current record.
			holder.relativelay
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// Get phone number from content description
							String phoneNumberToDial = ((RelativeLayout) v)
									.getContentDescription().toString();
							Intent callIntent = new Intent(Intent.ACTION_DIAL);
							// For a description of 5551234 the data becomes tel:5551234;
							// ACTION_DIAL opens the dialer with it, and returning true consumes
							// the long click.
							callIntent.setData(Uri.parse("tel:"
									+ phoneNumberToDial));
							context.startActivity(callIntent);
							return true;
						}
					});

			v.setTag(holder);
		} else {
			holder = (ContactsHolder) v.getTag();
		}

		ContactsRecord contact = contactList.get(position);
		// The name field is filled with the direction string.
		holder.name.setText(contact.getDir());
		holder.phone.setText(contact.getPhoneNumber());
		holder.DateTime.setText(contact.getCallDayTime());
		holder.relativelay.setContentDescription(contact.getPhoneNumber());
		// Direction is matched ignoring case: outgoing and incoming calls always show the
		// duration, and missed calls show it only when it is nonzero.
		if (contact.getDir().equalsIgnoreCase("OUTGOING")) {
			holder.ivcallIcon
					.setBackgroundResource(R.drawable.outgoing);
			holder.Duration.setText(contact.getCallDuration() + " " + "Sec");
			holder.Duration.setVisibility(View.VISIBLE);
		} else if (contact.getDir().equalsIgnoreCase("INCOMING")) {
			holder.ivcallIcon
					.setBackgroundResource(R.drawable.incoming);
			holder.Duration.setText(contact.getCallDuration() + " " + "Sec");
			holder.Duration.setVisibility(View.VISIBLE);
		} else if (contact.getDir().equalsIgnoreCase("MISSED")) {
			// if call duration is zero then hide duration textview

			if (Integer.parseInt(contact.getCallDuration()) == 0) {
				holder.ivcallIcon
						.setBackgroundResource(R.drawable.missed);
				holder.Duration.setVisibility(View.GONE);
			} else {
				holder.ivcallIcon
						.setBackgroundResource(R.drawable.missed);
				holder.Duration
						.setText(contact.getCallDuration() + " " + "Sec");
				holder.Duration.setVisibility(View.VISIBLE);
			}
		}

		return v;
	}

	// holder class for views
	private class ContactsHolder {
		RelativeLayout relativelay;
		ImageView ivcallIcon;
		TextView phone, name, Duration, DateTime;
	}

	// contact object class
	public class ContactsRecord {
		String phoneNumber;
		String dir;
		String callDate;
		String callDayTime;
		String callDuration;
		boolean checked;

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public ContactsRecord(String strPhoneNumber, String strdir,
				String strCallDate, String strCallDayTime,
				String strCallDuration, boolean ischecked) {

			this.phoneNumber = strPhoneNumber;

			this.dir = strdir;
			this.callDate = strCallDate;
			this.callDayTime = strCallDayTime;
			this.callDuration = strCallDuration;
			this.checked = ischecked;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getDir() {
			return dir;
		}

		public void setDir(String dir) {
			this.dir = dir;
		}

		public String getCallDate() {
			return callDate;
		}

		public void setCallDate(String callDate) {
			this.callDate = callDate;
		}

		public String getCallDayTime() {
			return callDayTime;
		}

		public void setCallDayTime(String callDayTime) {
			this.callDayTime = callDayTime;
		}

		public String getCallDuration() {
			return callDuration;
		}

		public void setCallDuration(String callDuration) {
			this.callDuration = callDuration;
		}

	}

}
