// Stands in for the SMS gateway's SOAP service "MsgInsert" (operation Insert2Db) that
// com.cysalio.axb.server.util.SendMsgUtil calls; written from that client's interface.
package standin.sms;

import com.cysalio.axb.server.util.smsg.MsgInsertSoap;

import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

/**
 * Publishes MsgInsertSoap on this machine (the JAX-WS runtime serves the WSDL at
 * address + "?wsdl") and keeps every message it is given. Insert2Db answers the new message's
 * number, counting from 1.
 */
@WebService(serviceName = "MsgInsert", portName = "MsgInsertSoap", targetNamespace = "http://tempuri.org/",
		endpointInterface = "com.cysalio.axb.server.util.smsg.MsgInsertSoap")
public class MsgInsertStandin implements MsgInsertSoap {

	/** One stored message: the fields of an Insert2Db call. */
	public static class Msg {
		public final String content, from, to;
		public final int priority, type;

		Msg(String content, String from, String to, int priority, int type) {
			this.content = content;
			this.from = from;
			this.to = to;
			this.priority = priority;
			this.type = type;
		}
	}

	public final List<Msg> messages = new ArrayList<Msg>();
	private Endpoint endpoint;

	public synchronized String insert2Db(String msgContent, String msgFrom, String msgTo, int msgPriority, int msgType) {
		messages.add(new Msg(msgContent, msgFrom, msgTo, msgPriority, msgType));
		return String.valueOf(messages.size());
	}

	/** Starts serving at the address, e.g. http://127.0.0.1:8089/nxlt/MsgInsert.asmx; its WSDL is at address?WSDL. */
	public MsgInsertStandin start(String address) {
		endpoint = Endpoint.publish(address, this);
		return this;
	}

	public void stop() {
		if (endpoint != null) {
			endpoint.stop();
		}
	}

	public static void main(String[] args) {
		String address = args.length > 0 ? args[0] : "http://127.0.0.1:8089/nxlt/MsgInsert.asmx";
		new MsgInsertStandin().start(address);
		System.out.println("SMS stand-in at " + address + "?WSDL");
	}
}
