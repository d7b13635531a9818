/*
 * Supplies one fixed username and password to JavaMail whenever a mail session asks for SMTP
 * login; getUsername returns the same name to callers.
 */
package com.cysalio.axb.server.core.assembly.mail.authenticat;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * SMTP登录帐号, 用户名也作发件人地址
 */
public class MailAuthenticator extends Authenticator {

	private final String username;
	private final String password;

	public MailAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		// Builds a new PasswordAuthentication on every call from the two values fixed at
		// construction.
		return new PasswordAuthentication(username, password);
	}
}
