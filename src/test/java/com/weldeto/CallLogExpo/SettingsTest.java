/*
 * Runs Settings and Splash under Robolectric and checks how the screen is wired: the splash
 * hand-off after its delay, the exit route back through Splash, and the help text. It also checks
 * that recipients survive a save and a new activity, the SentFiles status list, and folder
 * browsing in the exported-files dialog. Each test builds a new Settings, so onCreate and onResume
 * load their state from preferences and the disk.
 */
package com.weldeto.CallLogExpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	File callLog = new File(Environment.getExternalStorageDirectory(), "CallLog");

	Settings settings() {
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	@Test
	public void splashOpensSettingsAfterItsDelay() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Nothing is started right away, so the hand-off must come after a delay.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		Intent next = null;
		// Polls up to 50 times at 100 ms, about five seconds.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(Settings.class.getName(), next.getComponent().getClassName());
		assertTrue(next.hasExtra("SaveExcel"));
	}

	@Test
	public void exitClosesTheAppThroughSplash() {
		Settings settings = settings();
		settings.findViewById(R.id.tvshutdown).performClick();
		Intent exit = shadowOf(settings).getNextStartedActivity();
		assertEquals(Splash.class.getName(), exit.getComponent().getClassName());
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Built with the exit intent, Splash must finish itself during setup.
		assertTrue(Robolectric.buildActivity(Splash.class, exit).setup().get().isFinishing());
	}

	@Test
	public void headerOpensTheSettingsHelp() {
		Settings settings = settings();
		settings.findViewById(R.id.tvHeaderText).performClick();
		Info info = Robolectric.buildActivity(Info.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals(info.getString(R.string.sendSmsHelp),
				((TextView) info.findViewById(R.id.tvInfo)).getText().toString());
	}

	@Test
	public void savedRecipientsComeBack() {
		Settings settings = settings();
		((EditText) settings.findViewById(R.id.etMail1)).setText("one@mail.example");
		((EditText) settings.findViewById(R.id.etMail5)).setText(" five@mail.example ");
		settings.findViewById(R.id.btnSave).performClick();

		Settings again = settings();
		assertEquals("one@mail.example", ((EditText) again.findViewById(R.id.etMail1)).getText().toString());
		// An untouched field is saved and read back as an empty string.
		assertEquals("", ((EditText) again.findViewById(R.id.etMail2)).getText().toString());
		assertEquals("five@mail.example", ((EditText) again.findViewById(R.id.etMail5)).getText().toString());
	}

	@Test
	public void sentFilesShowInTheStatusList() throws Exception {
		new File(callLog, "SentFiles").mkdirs();
		new File(callLog, "SentFiles/CallLog_20260101_120000.xls").createNewFile();
		// setup runs onResume, which fills the status list from SentFiles.
		ListView list = (ListView) settings().findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("CallLog_20260101_120000.xls",
				((StatusAdapter.StatusRecord) list.getAdapter().getItem(0)).getStatus());
	}

	@Test
	public void exportedFilesDialogBrowsesFolders() throws Exception {
		new File(callLog, "SentFiles").mkdirs();
		new File(callLog, "SentFiles/sent.xls").createNewFile();
		settings().findViewById(R.id.tvExport).performClick();
		TextView path = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.path);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		// The dialog opens on CallLog itself, whose only entry here is SentFiles.
		assertEquals(callLog.getPath(), path.getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("SentFiles", ((Files) list.getAdapter().getItem(0)).getName());

		// Clicking the folder row must list SentFiles and update the path label.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(new File(callLog, "SentFiles").getPath(), path.getText().toString());
		assertEquals("sent.xls", ((Files) list.getAdapter().getItem(0)).getName());
	}
}
