/*
 * Gives javax.mail a fixed username and password whenever a mail session requests authentication.
 */
package com.weldeto.CallLogExpo;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SmtpAuthenticator extends Authenticator {

	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		String username = "sender@mail.example";
		String password = "PASSWORD_PLACEHOLDER"; 
		// Returns null instead if either value is null or empty.
		if ((username != null) && (username.length() > 0) && (password != null)
				&& (password.length() > 0)) {

			return new PasswordAuthentication(username, password);
		}

		return null;

	}

	

}
