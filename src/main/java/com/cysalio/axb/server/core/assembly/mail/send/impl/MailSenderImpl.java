/*
 * Implements MailSender by passing the MailModel straight to the static MailUtil.send, so any
 * AddressException or MessagingException reaches the caller unchanged.
 */
package com.cysalio.axb.server.core.assembly.mail.send.impl;

import com.cysalio.axb.server.core.assembly.mail.send.MailSender;
import com.cysalio.axb.server.core.entity.mail.MailModel;
import com.cysalio.axb.server.util.mail.MailUtil;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

public class MailSenderImpl implements MailSender {
	
         public void sendMail(MailModel mail) throws AddressException, MessagingException{
        	 MailUtil.send(mail);
         }

}
