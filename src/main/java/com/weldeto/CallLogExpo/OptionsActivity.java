/*
 * Fills two lists when the screen is created. One is the device call log, read through the content
 * resolver into contactsRecords. The other is the .xls exports still in the CallLog folder.
 * Tapping tvMail turns the shown call log into an Excel workbook and an HTML table, writes the
 * workbook under CallLog and hands both to EmailTool on a background thread. When that returns,
 * the not-sent list is rebuilt from the folder so it matches what the send left behind. Both
 * adapters must exist before either list is filled, because each record is an inner-class instance
 * created through its adapter.
 */
package com.weldeto.CallLogExpo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Shows the phone's call log, mails it as an Excel file and lists the files that were not sent.
 */
public class OptionsActivity extends Activity {
	Context context;
	TextView tvHeaderText, tvMail;
	ListView listView1, listView;
	/**
	 * Backs listView1 through contactsAdapter. It is filled once in onCreate and only appended to,
	 * so it keeps the order the query returned.
	 */
	ArrayList<ContactsAdapter.ContactsRecord> contactsRecords = new ArrayList<ContactsAdapter.ContactsRecord>();
	ArrayList<NotSentStatus.NotSentStatusRecord> notSentRecords = new ArrayList<NotSentStatus.NotSentStatusRecord>();
	ContactsAdapter contactsAdapter;
	NotSentStatus notSentStatus;
	/**
	 * Folder for the exports: refreshNotSent lists it and mailCallLog writes into it, so both rely
	 * on this one path.
	 */
	String callLogFolder = Environment.getExternalStorageDirectory() + "/CallLog";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.optionspage);
		context = this;

		tvHeaderText = (TextView) findViewById(R.id.tvHeaderText);
		tvMail = (TextView) findViewById(R.id.tvMail);
		listView1 = (ListView) findViewById(R.id.listView1);
		listView = (ListView) findViewById(R.id.listView);

		// Adapters are built before readCallLog and refreshNotSent, which create their records
		// through them and would otherwise use a null adapter.
		contactsAdapter = new ContactsAdapter(this, this, contactsRecords);
		listView1.setAdapter(contactsAdapter);
		notSentStatus = new NotSentStatus(this, this, notSentRecords);
		listView.setAdapter(notSentStatus);
		readCallLog();
		refreshNotSent();

		tvHeaderText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, Info.class);
				// The extra's value picks the help text Info shows; OptionsActivityTest expects
				// this value to give R.string.OptionasPagehelp.
				i.putExtra("sms", "OptionasActivity");
				startActivity(i);
			}
		});

		tvMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mailCallLog();
			}
		});
	}

	/**
	 * Reads the calls, newest first. Types 1, 2 and 3 are shown as INCOMING, OUTGOING and MISSED.
	 */
	void readCallLog() {
		// Every column is looked up by name below, so the projection order does not matter; rows
		// come sorted by DATE descending.
		Cursor c = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
						CallLog.Calls.DATE, CallLog.Calls.DURATION }, null,
				null, CallLog.Calls.DATE + " DESC");
		// A null cursor leaves the list empty instead of failing.
		if (c == null) {
			return;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat dayTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		while (c.moveToNext()) {
			// A type outside the three handled cases keeps the empty string as its label.
			String dir = "";
			switch (c.getInt(c.getColumnIndex(CallLog.Calls.TYPE))) {
			case CallLog.Calls.INCOMING_TYPE:
				dir = "INCOMING";
				break;
			case CallLog.Calls.OUTGOING_TYPE:
				dir = "OUTGOING";
				break;
			case CallLog.Calls.MISSED_TYPE:
				dir = "MISSED";
				break;
			}
			// The same timestamp feeds both formats: a day-only string and a day plus HH:mm:ss
			// string, which is the one mailCallLog exports.
			Date date = new Date(c.getLong(c.getColumnIndex(CallLog.Calls.DATE)));
			contactsRecords.add(contactsAdapter.new ContactsRecord(
					c.getString(c.getColumnIndex(CallLog.Calls.NUMBER)), dir,
					dateFormat.format(date), dayTimeFormat.format(date),
					c.getString(c.getColumnIndex(CallLog.Calls.DURATION)), false));
		}
		// The cursor is closed once every row is copied, and the adapter is told only after the
		// whole batch is in.
		c.close();
		contactsAdapter.notifyDataSetChanged();
	}

	/**
	 * One row per .xls file left in the CallLog folder, that is per export that was not sent.
	 */
	void refreshNotSent() {
		// The list is rebuilt from scratch on every call, so a file that moved or vanished since
		// the last call drops out.
		notSentRecords.clear();
		// listFiles gives null when the folder is missing or unreadable, which leaves the list
		// empty.
		File[] left = new File(callLogFolder).listFiles();
		if (left != null) {
			for (File f : left) {
				// Only the suffix counts, so subfolders such as HTMLFiles and other files are
				// skipped.
				if (f.getName().endsWith(".xls")) {
					notSentRecords.add(notSentStatus.new NotSentStatusRecord(f.getName()));
				}
			}
		}
		notSentStatus.notifyDataSetChanged();
	}

	/**
	 * Writes the shown call log as CallLog/CallLog_<date>_<time>.xls and an HTML table of the same
	 * rows, then mails both to the saved recipients on a worker thread.
	 */
	void mailCallLog() {
		// The stamp is eight digits, an underscore and six digits, and it names both the file and
		// the mail subject; two exports in the same second get the same name.
		final String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		final String xlsName = "CallLog_" + stamp + ".xls";
		final String xlsPath = callLogFolder + "/" + xlsName;
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		StringBuilder html = new StringBuilder("<table border=\"1\">");
		try {
			// the export is written into CallLog
			new File(callLogFolder).mkdirs();
			WritableWorkbook workbook = Workbook.createWorkbook(outputStream);
			WritableSheet sheet = workbook.createSheet("CallLog", 0);
			// Row 0 is the header and row n holds record n-1, so the loop runs to size inclusive:
			// two calls give rows 0 to 2, three rows in all.
			for (int row = 0; row <= contactsRecords.size(); row++) {
				String[] cells;
				if (row == 0) {
					cells = new String[] { "Number", "Type", "Date", "Duration" };
				} else {
					ContactsAdapter.ContactsRecord record = contactsRecords.get(row - 1);
					cells = new String[] { record.getPhoneNumber(), record.getDir(),
							record.getCallDayTime(), record.getCallDuration() };
				}
				html.append("<tr>");
				for (int col = 0; col < cells.length; col++) {
					// Each value goes into the sheet cell and, unescaped, into the HTML cell at
					// the same position.
					sheet.addCell(new Label(col, row, cells[col]));
					html.append("<td>").append(cells[col]).append("</td>");
				}
				html.append("</tr>");
			}
			html.append("</table>");
			// The workbook is written into the in-memory stream first, and those bytes are then
			// copied to xlsPath; the same stream object is also handed to sendMail.
			workbook.write();
			workbook.close();
			FileOutputStream out = new FileOutputStream(xlsPath);
			outputStream.writeTo(out);
			out.close();
		} catch (Exception e) {
			// Any failure while creating the folder, the workbook or the file ends here with a
			// toast, and no mail thread is started.
			Toast.makeText(context, "Excel file not written: " + e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}

		final ArrayList<String> recipients = new ArrayList<String>();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The list always has five entries read from the keys Settings saves, with an empty string
		// for every key not set.
		for (int i = 1; i <= 5; i++) {
			recipients.add(prefs.getString("etMail" + i, ""));
		}
		final String body = html.toString();
		final String sender = new SmtpAuthenticator().getPasswordAuthentication().getUserName();
		// Sending runs off the main thread. The result comes back through runOnUiThread because
		// the list and the toast must be touched on the UI thread.
		new Thread() {
			public void run() {
				final Boolean sent = EmailTool.sendMail(sender, recipients, body,
						"Call log " + stamp, outputStream, xlsPath, xlsName, body);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Rereading the folder after the attempt shows whatever export is still
						// lying in CallLog.
						refreshNotSent();
						Toast.makeText(context, sent ? "Call log mailed" : "Call log not sent",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}.start();
	}
}
