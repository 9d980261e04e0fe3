package com.weldeto.CallLogExpo;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.event.TransportEvent;
import javax.mail.event.TransportListener;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Sends mail with JavaMail over SMTP and records delivery through the TransportListener callbacks.
 */
public class EmailTool implements TransportListener {
	/**
	 * Set by the listener callbacks. Partial delivery counts as delivered.
	 */
	private Boolean messageDelivered = false;// status of the email sending
	private static final String DEFAULT_MIME_TYPE = "text/plain";

	@Override
	public void messageDelivered(TransportEvent e) {
		messageDelivered = true;
	}

	@Override
	public void messageNotDelivered(TransportEvent e) {
		messageDelivered = false;
	}

	@Override
	public void messagePartiallyDelivered(TransportEvent e) {
		messageDelivered = true;
	}

	/**
	 * Builds a readable summary of sent, unsent and invalid addresses. Each section header is
	 * written even when its list is null.
	 */
	private String messageStatus(TransportEvent e) {
		StringBuffer sb = new StringBuffer(); // create a buffer to hold the
												// message
		Address[] addresses = e.getValidSentAddresses(); // get address info
		int i; // loop control variable

		sb.append("Sent Addresses:\n");
		if (addresses != null) { // if there are valid addresses .. print them
			for (i = 0; i < addresses.length; i++)
				sb.append("    ").append(addresses[i].toString()).append('\n');
		}
		sb.append("Unsent Addresses:\n");
		addresses = e.getValidUnsentAddresses(); // grab the unsent/failed
													// addresses
		if (addresses != null) // verify they exist
			for (i = 0; i < addresses.length; i++) // and print them
				sb.append("    ").append(addresses[i].toString()).append('\n');
		sb.append("Invalid Addresses:\n"); // grab the invalid addresses ... if
											// any
		addresses = e.getInvalidAddresses();
		if (addresses != null) { // verify the invalid list isnt empty
			for (i = 0; i < addresses.length; i++) { // if not .. dump them to
														// the buffer for easy
														// reading
				sb.append("    ").append(addresses[i].toString()).append('\n');
			}
		}
		return sb.toString(); // convert and return the buffer

	}

	/**
	 * Builds a session from the SMTP settings on each call. The system properties mail.smtp.host
	 * and mail.smtp.port, where set, take the place of the default host and port. mail.smtp.auth
	 * makes the transport log in through the authenticator.
	 */
	private Session getSession() {

		Properties mailProps = new Properties();
		String SMTP_HOST_NAME = System.getProperty("mail.smtp.host", "smtp.mail.example");
		String SMTP_PORT = System.getProperty("mail.smtp.port", "587");
		String SMTP_AUTH_USER = "sender@mail.example";
		String SMTP_AUTH_PWD = "YOUR_SMTP_PASSWORD";

		mailProps.put("mail.smtp.host", SMTP_HOST_NAME);
		mailProps.put("mail.smtp.port", SMTP_PORT);
		mailProps.put("mail.smtp.auth", "true");
		mailProps.put("mail.user", SMTP_AUTH_USER);
		mailProps.put("mail.password", SMTP_AUTH_PWD);

		SmtpAuthenticator authentication = new SmtpAuthenticator();

		// getInstance returns a new session each time, unlike getDefaultInstance, which shares one
		// per process.
		return Session.getInstance(mailProps, authentication);
	}

	/**
	 * Any failure, including a missing file, is swallowed. The result then holds whatever was read
	 * so far, possibly nothing.
	 */
	public static Properties getMailConfigProperties(
			String configurationFilePath) {
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(configurationFilePath);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
		}
		return properties;
	}

	/**
	 * Sends an email with a HTML body and an Excel attachment.
	 * 
	 * @param from
	 *            who the email message is from
	 * @param to
	 *            one or more destination addresses
	 * @param subject
	 *            the subject line of the message
	 * @param outputStream
	 *            the content of the attachment
	 * @param autoFileName
	 *            the file name of the attachment
	 * @param html
	 *            the content of the email body in HTML format
	 * @throws AddressException
	 *             thrown when an address could not be parsed
	 * @throws MessagingException
	 *             thrown when there was a technical issue sending the message
	 */
	public void sendEmail(String from, String to, String body, String subject,
			ByteArrayOutputStream outputStream, String excelFileNameAutoMail,
			String autoFileName, String html) throws MessagingException,
			AddressException, IOException {
		this.sendEmail(parseInternetAddresses(from), parseInternetAddresses(to),
				body, subject, outputStream, excelFileNameAutoMail,
				autoFileName, html);
	}

	/**
	 * Sends one message per non-blank address, then handles the HTML and attachment files. Returns
	 * false if any step throws, and sends already made are not undone.
	 */
	public static final Boolean sendMail(String from,
			ArrayList<String> emailarray, String body, String subject,
			ByteArrayOutputStream outputStream, String excelFileNameAutoMail,
			String autoFileName, String html) {

		Boolean success = false;

		try {
			// Null, empty and whitespace-only entries are skipped. Each address gets its own
			// EmailTool and its own send.
			for (int i = 0; i < emailarray.size(); i++) {
				if (emailarray.get(i) != null
						&& emailarray.get(i).toString().trim().length() != 0) {
					
					EmailTool emailTool = new EmailTool();
					// The sender is lower-cased before parsing. A null sender throws here, and the
					// method returns false.
					emailTool.sendEmail(from.toLowerCase(), emailarray.get(i)
							.toString().trim(), body, subject, outputStream,
							excelFileNameAutoMail, autoFileName, html);
				}
			}

			
				// write the HTML body to a file
				File newTextFile = new File(Environment.getExternalStorageDirectory()+"/CallLog/HTMLFiles/"+autoFileName.toString().trim().replace(".xls", "")+".html");
				// Drops every ".xls" from the name and adds ".html" under CallLog/HTMLFiles, so
				// "log.xls" becomes "log.html".
				String htmlfileNameExport=Environment.getExternalStorageDirectory()+"/CallLog/HTMLFiles/"+autoFileName.toString().trim().replace(".xls", "")+".html";
				newTextFile.getParentFile().mkdirs();
				FileWriter fileWriter = new FileWriter(newTextFile);
				try {
					fileWriter.write(html);
				} finally {
					fileWriter.close();
				}
			
			// make sure the SentFiles folder exists
			File callMainFolder = new File(Environment.getExternalStorageDirectory() + "/CallLog");
			// mkdir creates one level only, so CallLog must exist before SentFiles can be made.
			if (!callMainFolder.exists()) {
				if (callMainFolder.mkdir()) { // directory is created;
					File callLogExportFolder = new File(
							Environment.getExternalStorageDirectory()
									+ "/CallLog/SentFiles");
					if (!callLogExportFolder.exists()) {
						callLogExportFolder.mkdir();
					}
	
				}

			} else {
				File callLogExportFolder = new File(
						Environment.getExternalStorageDirectory()
								+ "/CallLog/SentFiles");
				if (!callLogExportFolder.exists()) {
					callLogExportFolder.mkdir();
				}
	
			}
			File file = new File(htmlfileNameExport); 
			if (file.exists()) 
			{ 
			file.delete(); 
			} 
			File afile = new File(excelFileNameAutoMail);
			// renameTo reports failure by returning false rather than throwing, so a failed move
			// still leads to a true result.
			if (afile.renameTo(new File(Environment
					.getExternalStorageDirectory()
					+ "/CallLog/SentFiles/"
					+ afile.getName()))) {
				System.out.println("File is moved successful!");
			} else {
				System.out.println("File is failed to move!");
			}
		
			// True means every step ran without an exception. It does not reflect the delivery
			// status held by the listener.
			success = true;

		} catch (Exception e) {
			success = false;
			e.printStackTrace();

		}

		return success;

	}

	public synchronized void sendEmail(Address[] from, Address[] to,
			String body, String subject, ByteArrayOutputStream outputStream,
			String excelFileNameAutoMail, String autoFileName, String html)
			throws MessagingException, IOException {
		this.sendEmail(from, to, null, body, subject, DEFAULT_MIME_TYPE,
				outputStream, excelFileNameAutoMail, autoFileName, html);
	}

	/**
	 * Sends an email with a HTML body and an Excel attachment.
	 * 
	 * @param from
	 *            who the email message is from
	 * @param to
	 *            one or more destination addresses
	 * @param subject
	 *            the subject line of the message
	 * @param outputStream
	 *            the content of the attachment
	 * @param autoFileName
	 *            the file name of the attachment
	 * @param html
	 *            the content of the email body in HTML format
	 * @throws AddressException
	 *             thrown when an address could not be parsed
	 * @throws MessagingException
	 *             thrown when there was a technical issue sending the message
	 */
	public void sendEmail(String from, String to, String body, String subject,
			String mimeType, ByteArrayOutputStream outputStream,
			String excelFileNameAutoMail, String autoFileName, String html)
			throws MessagingException, AddressException, IOException {
		this.sendEmail(parseInternetAddresses(from), parseInternetAddresses(to),
				null, body, subject, mimeType, outputStream,
				excelFileNameAutoMail, autoFileName, html);
	}

	public void sendEmail(String from, String to, String cc, String body,
			String subject, String mimeType,
			ByteArrayOutputStream outputStream, String excelFileNameAutoMail,
			String autoFileName, String html) throws MessagingException,
			AddressException, IOException {
		this.sendEmail(parseInternetAddresses(from), parseInternetAddresses(to),
				parseInternetAddresses(cc), body, subject, mimeType,
				outputStream, excelFileNameAutoMail, autoFileName, html);
	}

	/**
	 * The other String and Address sendEmail overloads end here. The message is an HTML body plus
	 * one Excel attachment, and the method is synchronized on this instance.
	 */
	public synchronized void sendEmail(Address[] from, Address[] to,
			Address[] cc, String body, String subject, String mimeType,
			ByteArrayOutputStream outputStream, String excelFileNameAutoMail,
			String autoFileName, String html) throws MessagingException,
			IOException {

		Session session = getSession();
		Transport transport = session.getTransport("smtp");
		transport.addTransportListener(this);

		MimeMessage msg = new MimeMessage(session);

		// the sender is only set when one was given
		if (from != null && from.length > 0 && from[0] != null && from[0].toString().length() > 0)
			msg.addFrom(from);

		msg.addRecipients(Message.RecipientType.TO, to);

		// parseInternetAddresses turns a null string into an empty array, so cc is never null when
		// it comes from the String overloads.
		if (cc != null) {
			msg.addRecipients(Message.RecipientType.CC, cc);
		}

		msg.setSubject(subject);
		Multipart mp = new MimeMultipart();
		MimeBodyPart htmlPart = new MimeBodyPart();
		htmlPart.setContent(html, "text/html");
		mp.addBodyPart(htmlPart);
		MimeBodyPart attachment = new MimeBodyPart();
		attachment.setFileName(autoFileName);
		// toByteArray copies the stream's current bytes, so anything written to it later is not
		// attached.
		DataSource src = new ByteArrayDataSource(outputStream.toByteArray(),
				"application/vnd.ms-excel");
		attachment.setDataHandler(new DataHandler(src));
		mp.addBodyPart(attachment);
		msg.setContent(mp);
		if (!transport.isConnected()) // if connection is not already established
										// connect
			transport.connect();
		// Sending on this listened-to transport is what fires the callbacks that set the status.
		try {
			transport.sendMessage(msg, msg.getAllRecipients());
			awaitDelivery();
		} catch (InterruptedException e) {
		} finally {
			transport.close();
		}
	}

	/**
	 * Sends an email with a file attachment.
	 * 
	 * @param from
	 *            who the email message is from
	 * @param to
	 *            one or more destination addresses
	 * @param body
	 *            the content of the email body as plain text
	 * @param subject
	 *            the subject line of the message
	 * @param file
	 *            the file to attach
	 * @throws AddressException
	 *             thrown when an address could not be parsed
	 * @throws MessagingException
	 *             thrown when there was a technical issue sending the message
	 */

	public void sendEmailWithAttachment(String from, String to, String body,
			String subject, File file) throws MessagingException {
		sendEmailWithAttachment(parseInternetAddresses(from),
				parseInternetAddresses(to), body, subject, file);
	}

	public synchronized void sendEmailWithAttachment(Address[] from,
			Address[] to, String body, String subject, File file)
			throws MessagingException {
		Session session = getSession();
		Transport transport = session.getTransport("smtp");
		transport.addTransportListener(this);

		// create the message
		Message message = new MimeMessage(session);

		// the sender is only set when one was given
		if (from != null && from.length > 0 && from[0] != null && from[0].toString().length() > 0)
			message.addFrom(from);

		message.addRecipients(Message.RecipientType.TO, to);
		message.setSubject(subject);
		message.setSentDate(new Date());

		// create a multi-part to combine the parts
		Multipart multipart = new MimeMultipart();

		BodyPart bodyPart = new MimeBodyPart();
		bodyPart.setText(body);
		multipart.addBodyPart(bodyPart);

		// create and fill the second message part
		BodyPart bodyPart1 = new MimeBodyPart();

		// attach the file to the message
		DataSource source = new FileDataSource(file);
		bodyPart1.setDataHandler(new DataHandler(source));
		bodyPart1.setFileName(file.getName());
		multipart.addBodyPart(bodyPart1);

		// add the Multipart to the message
		message.setContent(multipart);

		// send it over the wire
		if (!transport.isConnected()) // if connection is not already established
										// connect
			transport.connect();
		// Sending on this listened-to transport is what fires the callbacks that set the status.
		try {
			transport.sendMessage(message, to);
			awaitDelivery();
		} catch (InterruptedException e) {
		} finally {
			transport.close();
		}
	}

	/**
	 * The listener hears of the delivery on JavaMail's event thread, and close() ends that thread
	 * even before it has run: give the event a moment to arrive, or the status stays false.
	 */
	private void awaitDelivery() throws InterruptedException {
		for (int i = 0; i < 100 && !messageDelivered; i++)
			Thread.sleep(10);
	}

	public Boolean getStatus() {
		return this.messageDelivered;
	}

	/**
	 * Creates an array of addresses from a string of comma- or
	 * space-separated addresses. If a single, address the response is an
	 * array built around that address.
	 * 
	 * @param addresses
	 *            a string of comma-separated addresses
	 * @return an array Address objects
	 * @throws AddressException
	 *             thrown when unable to parse
	 */
	public static Address[] parseInternetAddresses(String addresses)
			throws AddressException {

		Address[] ias;
		// A null string yields an empty array rather than an exception.
		if (addresses == null)
			ias = new Address[0];
		else {
			StringTokenizer st = new StringTokenizer(addresses, " ,");
			ias = new Address[st.countTokens()];
			int i = 0;
			while (st.hasMoreTokens()) {
				String ia = st.nextToken();
				ias[i] = new InternetAddress(ia);
				i++;
			}
		}
		return ias;
	}

	/**
	 * Hands a fixed user name and password to JavaMail whenever the server asks for credentials.
	 */
	private static class Authenticator extends
			javax.mail.Authenticator implements Serializable {

		private static final long serialVersionUID = 1L;

		private PasswordAuthentication authentication = null;

		public Authenticator(String userName, String password) {
			authentication = new PasswordAuthentication(userName, password);
		}

		@Override
		protected PasswordAuthentication getPasswordAuthentication() {
			return authentication;
		}
	}

	/**
	 * Read-only DataSource serving the string's bytes in the platform default charset. Writing
	 * always throws.
	 */
	static class HTMLDataSource implements DataSource {
		private String html;

		public HTMLDataSource(String htmlString) {
			html = htmlString;
		}

		public InputStream getInputStream() throws IOException {
			// A null string is accepted at construction and fails only when read.
			if (html == null)
				throw new IOException("Null HTML");
			return new ByteArrayInputStream(html.getBytes());
		}

		public OutputStream getOutputStream() throws IOException {
			throw new IOException("This DataHandler cannot write HTML");
		}

		public String getContentType() {
			return "text/html";
		}

		public String getName() {
			return "JAF text/html dataSource to send e-mail only";
		}
	}

}
