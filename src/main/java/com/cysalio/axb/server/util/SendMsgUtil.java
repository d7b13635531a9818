/*
 * Sends one SMS through a SOAP service: the WSDL address comes from the SMS_Address property, and
 * a JAX-WS proxy for the MsgInsertSoap port calls insert2Db.
 */
package com.cysalio.axb.server.util;

import com.cysalio.axb.server.util.smsg.MsgInsertSoap;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import org.apache.log4j.Logger;

public class SendMsgUtil  {
	private Logger logger = Logger.getLogger(SendMsgUtil.class);
	//消息级别
	private int SMSLevel = 1;
	//保留
	//默认0	
	private int reserve = 0;		
	public String sendSMS(String phone, String msg) {
		// Stays "-1" when any step throws, for example on a malformed address or an unreachable
		// service; otherwise the service's reply is returned.
		String result = "-1";
		try {		
			String SMSaddress = PropertyReader.getMessage("SMS_Address");
			logger.debug("webservice地址:" + SMSaddress);
			 URL wsdlDocumentLocation = new URL(SMSaddress);
			 Service service = Service.create(wsdlDocumentLocation,new QName("http://tempuri.org/","MsgInsert"));
			 MsgInsertSoap proxy = service.getPort(new QName("http://tempuri.org/", "MsgInsertSoap"), MsgInsertSoap.class);	
			 // The fixed value "App" is passed as the second argument on every call.
			 result = proxy.insert2Db(msg,"App",phone, SMSLevel,reserve);
		
		}catch (Exception e) {
			logger.error(e);
		    e.printStackTrace();
		}
		return result;
	}
	
	public int getSMSLevel() {
		return SMSLevel;
	}
	public void setSMSLevel(int sMSLevel) {
		SMSLevel = sMSLevel;
	}
	public int getReserve() {
		return reserve;
	}
	public void setReserve(int reserve) {
		this.reserve = reserve;
	}	
}
