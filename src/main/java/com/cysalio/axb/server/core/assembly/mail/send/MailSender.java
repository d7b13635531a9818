/*
 * Contract for sending one MailModel; failures are reported through the javax.mail exceptions it
 * declares.
 */
package com.cysalio.axb.server.core.assembly.mail.send;

import com.cysalio.axb.server.core.entity.mail.MailModel;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

public interface MailSender {

	public void sendMail(MailModel mail) throws AddressException,MessagingException;

}
