/*
 * A JAX-WS client for the MsgInsert SOAP service. The static block parses the fixed WSDL URL once
 * and keeps either the URL or the wrapped parse error. Constructors without a URL argument fetch
 * it through __getWsdlLocation, which rethrows that stored error, while the others use the
 * caller's location. getMsgInsertSoap returns a MsgInsertSoap proxy whose insert2Db call performs
 * the request.
 */
package com.cysalio.axb.server.util.smsg;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "MsgInsert", targetNamespace = "http://tempuri.org/", wsdlLocation = "http://203.0.113.10/nxlt/MsgInsert.asmx?WSDL")
public class MsgInsert
    extends Service
{

    private final static URL MSGINSERT_WSDL_LOCATION;
    private final static WebServiceException MSGINSERT_EXCEPTION;
    /**
     * This service name must match a service declared in the WSDL, or Service construction fails.
     */
    private final static QName MSGINSERT_QNAME = new QName("http://tempuri.org/", "MsgInsert");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("http://203.0.113.10/nxlt/MsgInsert.asmx?WSDL");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        MSGINSERT_WSDL_LOCATION = url;
        // A bad URL does not break class loading. The failure surfaces only when a
        // default-location constructor runs.
        MSGINSERT_EXCEPTION = e;
    }

    public MsgInsert() {
        // The JAX-WS Service constructor reads the WSDL, so constructing this object contacts the
        // WSDL host.
        super(__getWsdlLocation(), MSGINSERT_QNAME);
    }

    public MsgInsert(WebServiceFeature... features) {
        super(__getWsdlLocation(), MSGINSERT_QNAME, features);
    }

    public MsgInsert(URL wsdlLocation) {
        super(wsdlLocation, MSGINSERT_QNAME);
    }

    public MsgInsert(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, MSGINSERT_QNAME, features);
    }

    public MsgInsert(URL wsdlLocation, QName serviceName) {
        // The caller's serviceName replaces MSGINSERT_QNAME, so it must name a service in the
        // given WSDL.
        super(wsdlLocation, serviceName);
    }

    public MsgInsert(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns MsgInsertSoap
     */
    @WebEndpoint(name = "MsgInsertSoap")
    public MsgInsertSoap getMsgInsertSoap() {
        // Each call creates a new proxy. The port name must match a port in the WSDL.
        return super.getPort(new QName("http://tempuri.org/", "MsgInsertSoap"), MsgInsertSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns MsgInsertSoap
     */
    @WebEndpoint(name = "MsgInsertSoap")
    public MsgInsertSoap getMsgInsertSoap(WebServiceFeature... features) {
        return super.getPort(new QName("http://tempuri.org/", "MsgInsertSoap"), MsgInsertSoap.class, features);
    }

    private static URL __getWsdlLocation() {
        if (MSGINSERT_EXCEPTION!= null) {
            // The same stored exception instance is thrown on every call.
            throw MSGINSERT_EXCEPTION;
        }
        return MSGINSERT_WSDL_LOCATION;
    }

}
