/*
 * Runs MsgInsertStandin as a local HTTP endpoint on a free port and points the SMS_Address setting
 * at its WSDL. It then checks SendMsgUtil.sendSMS against it. A reachable service makes sendSMS
 * return "1" and records one message with its recipient, content and sender. A stopped service
 * makes sendSMS return "-1".
 */
package com.cysalio.axb.server.util;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.sms.MsgInsertStandin;

public class SendMsgUtilTest {

	private MsgInsertStandin sms;

	@Before
	public void startStandin() throws Exception {
		int port;
		// Port 0 lets the system pick a free port; the socket is closed at once so
		// MsgInsertStandin can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String address = "http://127.0.0.1:" + port + "/nxlt/MsgInsert.asmx";
		sms = new MsgInsertStandin().start(address);
		// The shipped settings, with SMS_Address pointed at this stand-in.
		Properties conf = new Properties();
		conf.load(getClass().getClassLoader().getResourceAsStream(ConstantUtil.DEFAULT_PROPERTIES));
		conf.setProperty("SMS_Address", address + "?WSDL");
		// Replaces the settings that SendMsgUtil reads with this edited copy.
		PropertyReader.setReadConfig(conf);
	}

	@After
	public void stopStandin() {
		sms.stop();
	}

	@Test
	public void smsReachesTheService() {
		assertEquals("1", new SendMsgUtil().sendSMS("13800000000", "您的验证码是 4821"));
		assertEquals(1, sms.messages.size());
		assertEquals("13800000000", sms.messages.get(0).to);
		assertEquals("您的验证码是 4821", sms.messages.get(0).content);
		// The sender name is filled in by SendMsgUtil; the test does not pass it.
		assertEquals("App", sms.messages.get(0).from);
	}

	@Test
	public void stoppedServiceGivesMinusOne() {
		// Stopping before the call makes the request fail, and sendSMS reports that as "-1" rather
		// than throwing.
		sms.stop();
		assertEquals("-1", new SendMsgUtil().sendSMS("13800000000", "您的验证码是 4821"));
	}
}
