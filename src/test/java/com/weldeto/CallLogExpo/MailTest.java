/*
 * Drives the real screens end to end: Settings stores the recipients, OptionsActivity exports two
 * Robolectric-served calls and mails them. The assertions check the messages the server received
 * and where the .xls file ended up. Other tests call EmailTool directly for attachments, an empty
 * sender, the file move, and the address and properties helpers. startServer starts a fresh server
 * for each test and stopServer removes the SMTP system properties, so one test's port never leaks
 * into the next.
 */
package com.weldeto.CallLogExpo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** GreenMail on 127.0.0.1 stands in for the SMTP server; mail.smtp.host and port point EmailTool at it. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {
	/**
	 * dynamicPort lets the server pick a free port, which startServer reads back.
	 */
	GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
	File callLog = new File(Environment.getExternalStorageDirectory(), "CallLog");

	@Before
	public void startServer() {
		greenMail.start();
		// Registers a user on the server for the sender address.
		greenMail.setUser("sender@mail.example", "sender@mail.example", "PASSWORD_PLACEHOLDER");
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
	}

	@After
	public void stopServer() {
		greenMail.stop();
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
	}

	/** Saves the recipients in Settings, opens the call log and taps tvMail; waits for the result. */
	OptionsActivity mailCallLog(String... recipients) throws Exception {
		// Two calls of types 1 and 3, so the export holds an INCOMING row and a MISSED row.
		OptionsActivityTest.givenCalls(new Object[] { "5551001", 1, 1767268800000L, "42" },
				new Object[] { "5551003", 3, 1767268600000L, "0" });
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		int[] fields = { R.id.etMail1, R.id.etMail2, R.id.etMail3, R.id.etMail4, R.id.etMail5 };
		// Recipients fill the fields in order; fields past the given count keep what Settings
		// loaded from preferences.
		for (int i = 0; i < recipients.length; i++) {
			((EditText) settings.findViewById(fields[i])).setText(recipients[i]);
		}
		settings.findViewById(R.id.btnSave).performClick();
		// Clears the Saved toast so that the wait below ends only on the toast mailCallLog posts.
		ShadowToast.reset();
		OptionsActivity options = OptionsActivityTest.openFromSettings();
		options.findViewById(R.id.tvMail).performClick();
		// Waits up to 200 times 50 ms, about ten seconds. Idling the main looper runs the
		// runOnUiThread block that shows the result toast.
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return options;
	}

	@Test
	public void mailsTheCallLogToEachSavedRecipient() throws Exception {
		// Blanks in fields 1, 3 and 5 must not produce messages: two filled addresses must give
		// exactly two received mails.
		mailCallLog("", "one@mail.example", "", "two@mail.example", "");
		assertEquals("Call log mailed", ShadowToast.getTextOfLatestToast());
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(2, received.length);
		// Body part 1 is the attachment, and its name must match the stamp pattern mailCallLog
		// builds.
		String xlsName = ((Multipart) received[0].getContent()).getBodyPart(1).getFileName();
		assertTrue(xlsName.matches("CallLog_\\d{8}_\\d{6}\\.xls"));
		assertEquals("one@mail.example", received[0].getAllRecipients()[0].toString());
		assertEquals("two@mail.example", received[1].getAllRecipients()[0].toString());

		File sent = new File(callLog, "SentFiles/" + xlsName);
		// A delivered export must leave CallLog and sit in SentFiles.
		assertFalse(new File(callLog, xlsName).exists());
		Sheet sheet = Workbook.getWorkbook(sent).getSheet(0);
		// The header plus two calls gives three rows; cell (1, 2) is the Type column of the second
		// call, which has type 3.
		assertEquals(3, sheet.getRows());
		assertArrayEquals(new String[] { "Number", "Type", "Date", "Duration" },
				new String[] { sheet.getCell(0, 0).getContents(), sheet.getCell(1, 0).getContents(),
						sheet.getCell(2, 0).getContents(), sheet.getCell(3, 0).getContents() });
		assertEquals("MISSED", sheet.getCell(1, 2).getContents());

		// A new Settings runs onResume, which lists SentFiles, so the sent file is its first row.
		ListView status = (ListView) Robolectric.buildActivity(Settings.class).setup().get()
				.findViewById(R.id.listView);
		assertEquals(xlsName, ((StatusAdapter.StatusRecord) status.getAdapter().getItem(0)).getStatus());
	}

	@Test
	public void keepsTheExportWhenNoServerAnswers() throws Exception {
		greenMail.stop();
		// Binding port 0 and then closing it yields a port nothing listens on, so no server
		// answers.
		ServerSocket free = new ServerSocket(0);
		System.setProperty("mail.smtp.port", String.valueOf(free.getLocalPort()));
		free.close();
		OptionsActivity options = mailCallLog("one@mail.example");
		assertEquals("Call log not sent", ShadowToast.getTextOfLatestToast());
		ListView notSent = (ListView) options.findViewById(R.id.listView);
		// The failed export must stay in CallLog and be the one .xls in the not-sent list.
		assertEquals(1, notSent.getAdapter().getCount());
		String xlsName = ((NotSentStatus.NotSentStatusRecord) notSent.getAdapter().getItem(0)).getStatus();
		assertTrue(new File(callLog, xlsName).exists());
	}

	@Test
	public void sendsAFileToSeveralAddresses() throws Exception {
		File file = new File(callLog.getParentFile(), "log.txt");
		FileWriter writer = new FileWriter(file);
		writer.write("calls");
		writer.close();
		EmailTool tool = new EmailTool();
		// One comma-separated string holding two addresses must still deliver two messages.
		tool.sendEmailWithAttachment("sender@mail.example", "one@mail.example, two@mail.example",
				"body", "subject", file);
		assertTrue(tool.getStatus());
		assertEquals(2, greenMail.getReceivedMessages().length);
		assertEquals("log.txt", ((Multipart) greenMail.getReceivedMessages()[0].getContent()).getBodyPart(1).getFileName());
	}

	@Test
	public void reportsDeliveryOfTheHtmlMailAndSendsWithoutASender() throws Exception {
		EmailTool html = new EmailTool();
		// An empty path with an empty stream must still count as delivered.
		html.sendEmail("sender@mail.example", "one@mail.example", "body", "subject",
				new ByteArrayOutputStream(), "", "log.xls", "<p>calls</p>");
		assertTrue(html.getStatus());

		File file = new File(callLog.getParentFile(), "log.txt");
		new FileWriter(file).close();
		EmailTool anonymous = new EmailTool();
		// An empty sender must not stop delivery; the count of 2 includes the earlier HTML mail.
		anonymous.sendEmailWithAttachment("", "two@mail.example", "body", "subject", file);
		assertTrue(anonymous.getStatus());
		assertEquals(2, greenMail.getReceivedMessages().length);
	}

	@Test
	public void movesTheExportWhenTheHtmlFolderIsMissing() throws Exception {
		// Only CallLog is created, with no HTML folder, yet sendMail must still report success and
		// move log.xls into SentFiles.
		callLog.mkdirs();
		File xls = new File(callLog, "log.xls");
		new FileWriter(xls).close();
		assertTrue(EmailTool.sendMail("sender@mail.example", new ArrayList<String>(Arrays.asList("one@mail.example")),
				"body", "subject", new ByteArrayOutputStream(), xls.getPath(), "log.xls", "<p>calls</p>"));
		assertTrue(new File(callLog, "SentFiles/log.xls").exists());
	}

	@Test
	public void parsesAddressesAndReadsMailSettings() throws Exception {
		// Commas and spaces both separate addresses, and null yields an empty array rather than an
		// exception.
		assertEquals(3, EmailTool.parseInternetAddresses("a@mail.example, b@mail.example c@mail.example").length);
		assertEquals(0, EmailTool.parseInternetAddresses(null).length);

		File config = new File(callLog.getParentFile(), "mail.properties");
		FileWriter writer = new FileWriter(config);
		writer.write("mail.smtp.host=127.0.0.1\n");
		writer.close();
		assertEquals("127.0.0.1", EmailTool.getMailConfigProperties(config.getPath()).getProperty("mail.smtp.host"));
		// A missing file must give empty properties instead of an error.
		assertTrue(EmailTool.getMailConfigProperties(config.getPath() + ".missing").isEmpty());
	}
}
