/*
 * Sends an HTML email described by a MailModel over SMTP, using account settings read through
 * PropertiesUtil. The public send reads the username and password. getSession writes host, port
 * and the auth flag into the shared static Properties and builds a Session. The private send fills
 * a MimeMessage with sender, recipients, subject, wrapped body and date, and then passes it to
 * Transport. The props and mat fields are static and are overwritten on each call.
 */
package com.cysalio.axb.server.util.mail;

import com.cysalio.axb.server.core.assembly.mail.authenticat.MailAuthenticator;
import com.cysalio.axb.server.core.entity.mail.MailModel;
import com.cysalio.axb.server.util.config.PropertiesUtil;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 发送邮件票据工具类
 */
public class MailUtil {

	private static transient MailAuthenticator mat = null;

	private static transient Properties props = new Properties();

	private static PropertiesUtil getPropertiesUtil() {
		return PropertiesUtil.getInstance();
	}

	private static Session getSession(String username, String password, MailModel mail) {
		String smtpHostName = getPropertiesUtil().getProperty("mail.host");
		String smtpPort = getPropertiesUtil().getProperty("mail.port");
		if (smtpHostName == null || "".equals(smtpHostName)) {
			smtpHostName = "smtp." + (username.split("@")[1]);
		}
		props.put("mail.smtp.host", smtpHostName);
		props.put("mail.smtp.port", smtpPort);
		props.put("mail.smtp.auth", mail.isValidate() ? "true" : "false");
		if (mail.isValidate()) {
			// When validation is off, mat keeps whatever an earlier call stored, which may be
			// null.
			mat = new MailAuthenticator(username, password);
		}
		// getInstance builds a new Session on each call, unlike getDefaultInstance.
		return Session.getInstance(props, mat);
	}

	private static void send(Session session, MailAuthenticator mat, MailModel mail) throws AddressException, MessagingException {
		MimeMessage message = new MimeMessage(session);
		// Needs mat to be non-null; the public send always supplies one built from the configured account.
		message.setFrom(new InternetAddress(mat.getUsername()));
		setRecipients(message, mail.getRecipients_to(), Message.RecipientType.TO);
		setRecipients(message, mail.getRecipients_cc(), Message.RecipientType.CC);
		setRecipients(message, mail.getRecipients_bcc(), Message.RecipientType.BCC);
		message.setSubject(mail.getSubject());
		// The second argument of setContent is the MIME type, taken here from the mail.charset
		// property.
		message.setContent(getMailContent(mail.getContent()), getPropertiesUtil().getProperty("mail.charset"));
		message.setSentDate(new Date());
		message.saveChanges();
		Transport.send(message);
	}

	private static MimeMessage setRecipients(MimeMessage message, List<String> recipients, Message.RecipientType rt) throws AddressException, MessagingException {
		// A null or empty list leaves that recipient type unset. Any malformed address throws
		// AddressException and aborts the whole send.
		if (recipients != null && recipients.size() > 0) {
			int num = recipients.size();
			InternetAddress[] addresses = new InternetAddress[num];
			for (int i = 0; i < num; i++) {
				addresses[i] = new InternetAddress(recipients.get(i));
			}
			message.setRecipients(rt, addresses);
		} else {
			return message;
		}
		return message;
	}

	private static String getMailContent(String content) {
		StringBuffer sb = new StringBuffer();
		// The content string is inserted into the HTML as-is, so any markup it contains is
		// rendered.
		sb.append("<div style='width:1024px;height:auto;margin:0px auto;background-color:#66CCFF;font-size:14px;font-family:微软雅黑;border-radius:5px;padding:5px;'>")
				.append("<center><h3>")
				.append("</h3></center>").append("<div style='margin-left:20px;margin-bottom:10px;'>")
				.append("<b>尊敬的用户，您好！</b><br/><br/>").append("    <b></b>" +content).append("</div></div>");

		return sb.toString();
	}

	public static void send(MailModel mail) throws AddressException, MessagingException {
		String username = getPropertiesUtil().getProperty("mail.username");
		String password = getPropertiesUtil().getProperty("mail.password");
		Session session = getSession(username, password, mail);
		// Turns on JavaMail protocol tracing for every send.
		session.setDebug(true);
		// A fresh authenticator built from the same credentials supplies the From address.
		send(session, new MailAuthenticator(username, password), mail);
	}

}
