/*
 * Stores five recipient addresses in the default SharedPreferences under etMail1 to etMail5, the
 * same keys OptionsActivity.mailCallLog reads back. Each onResume relists CallLog/SentFiles, so
 * returning from the call log screen shows newly sent exports. The header, tvCallLog and
 * tvshutdown start Info, OptionsActivity and Splash. tvExport opens a dialog that browses CallLog
 * one folder at a time through listFolder, which reuses the files list and the path and
 * customAdapter fields set when the dialog opens.
 */
package com.weldeto.CallLogExpo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps the recipients' addresses, lists the sent files and opens the other screens.
 */
public class Settings extends Activity {
	Context context;
	TextView tvHeaderText, tvCallLog, tvExport, tvshutdown, path;
	EditText[] etMails;
	Button btnSave;
	ListView listView, listView1;
	SharedPreferences prefs;
	ArrayList<StatusAdapter.StatusRecord> statusList = new ArrayList<StatusAdapter.StatusRecord>();
	StatusAdapter adapter;
	/**
	 * Shared by every dialog opened from tvExport; listFolder clears it and refills it for the
	 * folder shown.
	 */
	ArrayList<Files> files = new ArrayList<Files>();
	CustomAdapter customAdapter;
	/**
	 * The same folder OptionsActivity writes its exports into.
	 */
	File callMainFolder = new File(Environment.getExternalStorageDirectory() + "/CallLog");

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		context = this;

		tvHeaderText = (TextView) findViewById(R.id.tvHeaderText);
		tvCallLog = (TextView) findViewById(R.id.tvCallLog);
		tvExport = (TextView) findViewById(R.id.tvExport);
		tvshutdown = (TextView) findViewById(R.id.tvshutdown);
		btnSave = (Button) findViewById(R.id.btnSave);
		listView = (ListView) findViewById(R.id.listView);
		etMails = new EditText[] { (EditText) findViewById(R.id.etMail1),
				(EditText) findViewById(R.id.etMail2),
				(EditText) findViewById(R.id.etMail3),
				(EditText) findViewById(R.id.etMail4),
				(EditText) findViewById(R.id.etMail5) };

		// mkdir creates only this last level and its result is ignored; if it fails, the lists
		// below simply come out empty.
		if (!callMainFolder.exists()) {
			callMainFolder.mkdir();
		}

		// the saved recipients are shown again, under the keys etMail1..etMail5
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		for (int i = 0; i < etMails.length; i++) {
			etMails[i].setText(prefs.getString("etMail" + (i + 1), ""));
		}

		// The adapter is created here and filled in onResume, which runs after onCreate, so it
		// exists before its first record is added.
		adapter = new StatusAdapter(this, this, statusList);
		listView.setAdapter(adapter);

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = prefs.edit();
				for (int i = 0; i < etMails.length; i++) {
					// Values are trimmed before saving, so an address typed with spaces comes back
					// without them; blank fields are saved as empty strings.
					editor.putString("etMail" + (i + 1), etMails[i].getText().toString().trim());
				}
				// commit writes synchronously, so a screen opened next reads the new values.
				editor.commit();
				Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
			}
		});

		tvHeaderText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, Info.class);
				// This extra value makes Info show R.string.sendSmsHelp, as SettingsTest checks.
				i.putExtra("sms", "sendsms");
				startActivity(i);
			}
		});

		tvCallLog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, OptionsActivity.class));
			}
		});

		// Splash finishes at once when it gets the Exit extra, and CLEAR_TOP closes what is above it.
		tvshutdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, Splash.class);
				i.putExtra("Exit", "Exit");
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		tvExport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExportedFiles();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// one row per file in CallLog/SentFiles
		statusList.clear();
		File[] sent = new File(callMainFolder, "SentFiles").listFiles();
		if (sent != null) {
			for (File f : sent) {
				statusList.add(adapter.new StatusRecord(f.getName()));
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Opens a dialog that lists the CallLog folder. A click on a folder row lists that folder.
	 */
	void showExportedFiles() {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.explorefiles);
		dialog.setTitle("Exported Files");
		path = (TextView) dialog.findViewById(R.id.path);
		listView1 = (ListView) dialog.findViewById(R.id.listView1);
		// A new adapter is built over the same files list each time the dialog opens. Because path
		// and customAdapter are reassigned, listFolder always updates the newest dialog.
		customAdapter = new CustomAdapter(context, R.layout.row, files);
		listView1.setAdapter(customAdapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// CustomAdapter keeps the row's full path in its content description
				File folder = new File(view.findViewById(R.id.rowtext).getContentDescription().toString());
				// Clicking a plain file does nothing, and no row leads back to the parent folder.
				if (folder.isDirectory()) {
					listFolder(folder);
				}
			}
		});
		// This runs only after the adapter and the path view are set, since listFolder writes to
		// both.
		listFolder(callMainFolder);
		dialog.show();
	}

	void listFolder(File folder) {
		path.setText(folder.getPath());
		files.clear();
		// Entries keep whatever order listFiles returns. A null result, for a missing or
		// unreadable folder, shows an empty list with the path still set.
		File[] entries = folder.listFiles();
		if (entries != null) {
			for (File f : entries) {
				files.add(new Files(f.getPath()));
			}
		}
		customAdapter.notifyDataSetChanged();
	}
}
