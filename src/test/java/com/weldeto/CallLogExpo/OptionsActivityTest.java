/*
 * Exercises OptionsActivity as the app reaches it from Settings, with the call log served by a
 * Robolectric cursor. givenCalls and openFromSettings are also used by MailTest. The tests check
 * the rendered call rows and the long-press dial intent, the not-sent list built from the CallLog
 * folder, and the help screen behind the header.
 */
package com.weldeto.CallLogExpo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

	/** The phone's call log is the host's: Robolectric serves these rows for CallLog.Calls. */
	static void givenCalls(Object[]... rows) {
		// The column names match the projection readCallLog queries, because it looks up each
		// column by name.
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
				CallLog.Calls.DATE, CallLog.Calls.DURATION));
		// Each row gives the number, type, date and duration, in that column order.
		cursor.setResults(rows);
		// The cursor is registered for CONTENT_URI so that the activity's query returns it.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.setCursor(CallLog.Calls.CONTENT_URI, cursor);
	}

	/** Opens the call log screen as the app does, from Settings' tvCallLog. */
	static OptionsActivity openFromSettings() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// Taking the intent from the click keeps the test on the same path the app uses.
		settings.findViewById(R.id.tvCallLog).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		return Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheCallsAndDialsOnLongPress() {
		givenCalls(new Object[] { "5551001", 1, 1767268800000L, "42" },
				new Object[] { "5551002", 2, 1767268700000L, "7" },
				new Object[] { "5551003", 3, 1767268600000L, "0" });
		OptionsActivity options = openFromSettings();
		ListView list = (ListView) options.findViewById(R.id.listView1);
		assertEquals(3, list.getAdapter().getCount());

		String[] numbers = { "5551001", "5551002", "5551003" };
		String[] types = { "INCOMING", "OUTGOING", "MISSED" };
		// A zero duration is expected to hide the duration view, while other durations show with a
		// Sec suffix, so 42 becomes 42 Sec.
		int[] duration = { View.VISIBLE, View.VISIBLE, View.GONE };
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(numbers[i], ((TextView) row.findViewById(R.id.textView1)).getText().toString());
			assertEquals(types[i], ((TextView) row.findViewById(R.id.textView2)).getText().toString());
			assertEquals(duration[i], row.findViewById(R.id.textView4).getVisibility());
		}
		assertEquals("42 Sec", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.textView4)).getText().toString());

		// Long-pressing the OUTGOING row must start a dial intent for its number.
		list.getAdapter().getView(1, null, list).performLongClick();
		Intent dial = shadowOf(options).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5551002", dial.getData().toString());
	}

	@Test
	public void listsTheExportsThatWereNotSent() throws Exception {
		File callLog = new File(Environment.getExternalStorageDirectory(), "CallLog");
		// HTMLFiles is a folder without the .xls suffix, so only the export counts.
		new File(callLog, "HTMLFiles").mkdirs();
		new File(callLog, "CallLog_20260101_120000.xls").createNewFile();
		// No calls are given, since only the not-sent list is checked.
		givenCalls();
		ListView list = (ListView) openFromSettings().findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("CallLog_20260101_120000.xls",
				((NotSentStatus.NotSentStatusRecord) list.getAdapter().getItem(0)).getStatus());
	}

	@Test
	public void headerOpensTheCallLogHelp() {
		givenCalls();
		OptionsActivity options = openFromSettings();
		options.findViewById(R.id.tvHeaderText).performClick();
		// The OptionasActivity extra must select the OptionasPagehelp text.
		Info info = Robolectric.buildActivity(Info.class, shadowOf(options).getNextStartedActivity()).setup().get();
		assertEquals(info.getString(R.string.OptionasPagehelp),
				((TextView) info.findViewById(R.id.tvInfo)).getText().toString());
	}
}
