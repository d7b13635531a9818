/*
 * Before each test, starts a GreenMail SMTP server on the port and account read from the project
 * properties. The test sends one MailModel through MailSenderImpl and checks that exactly one
 * message arrived with the expected subject, sender, recipient and body. The server is stopped
 * after each test, which frees the port for the next one.
 */
package com.cysalio.axb.server.core.assembly.mail.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cysalio.axb.server.core.assembly.mail.send.impl.MailSenderImpl;
import com.cysalio.axb.server.core.entity.mail.MailModel;
import com.cysalio.axb.server.util.config.PropertiesUtil;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Arrays;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MailSenderTest {

	private GreenMail smtp;

	@Before
	public void startSmtp() {
		// The local SMTP server listens where default.properties points the mail code.
		PropertiesUtil conf = PropertiesUtil.getInstance();
		smtp = new GreenMail(new ServerSetup(Integer.parseInt(conf.getProperty("mail.port")), "127.0.0.1", "smtp"));
		// The username serves as both the address and the login, with mail.password, so sends that
		// log in are accepted.
		smtp.setUser(conf.getProperty("mail.username"), conf.getProperty("mail.username"), conf.getProperty("mail.password"));
		smtp.start();
	}

	@After
	public void stopSmtp() {
		smtp.stop();
	}

	@Test
	public void mailReachesTheSmtpServer() throws Exception {
		MailModel mail = new MailModel();
		mail.setValidate(true);
		mail.setRecipients_to(Arrays.asList("donor@localhost"));
		mail.setSubject("爱心捐助已收到");
		mail.setContent("捐助编号 371700000000000");
		new MailSenderImpl().sendMail(mail);

		MimeMessage[] got = smtp.getReceivedMessages();
		// Exactly one message shows that the single recipient produced a single delivery.
		assertEquals(1, got.length);
		assertEquals("爱心捐助已收到", got[0].getSubject());
		// The model never sets a sender, so this address comes from MailSenderImpl's own settings.
		assertEquals("axb@localhost", got[0].getFrom()[0].toString());
		assertEquals("donor@localhost", got[0].getAllRecipients()[0].toString());
		// Only checks that the body contains the content, not that it equals it.
		assertTrue(((String) got[0].getContent()).contains("捐助编号 371700000000000"));
	}
}
