/*
 * Declares the SOAP port interface that the JAX-WS runtime turns into a proxy. insert2Db wraps its
 * five arguments in an Insert2Db element and sends them with the Insert2Db action. It then returns
 * the Insert2DbResult string unwrapped from the Insert2DbResponse. Parameter names and namespaces
 * must match the WSDL exactly.
 */
package com.cysalio.axb.server.util.smsg;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The port name and namespace must match those used by MsgInsert.getMsgInsertSoap.
 */
@WebService(name = "MsgInsertSoap", targetNamespace = "http://tempuri.org/")
@XmlSeeAlso({
    // Registers the package's JAXB factory so the request and response wrapper classes are known
    // when binding.
    ObjectFactory.class
})
public interface MsgInsertSoap {


    /**
     * 
     * @param msgFrom
     * @param msgContent
     * @param msgPriority
     * @param msgType
     * @param msgTo
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "Insert2Db", action = "http://tempuri.org/Insert2Db")
    @WebResult(name = "Insert2DbResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "Insert2Db", targetNamespace = "http://tempuri.org/", className = "com.cysalio.axb.server.util.smsg.Insert2Db")
    @ResponseWrapper(localName = "Insert2DbResponse", targetNamespace = "http://tempuri.org/", className = "com.cysalio.axb.server.util.smsg.Insert2DbResponse")
    public String insert2Db(
        @WebParam(name = "MsgContent", targetNamespace = "http://tempuri.org/")
        String msgContent,
        @WebParam(name = "MsgFrom", targetNamespace = "http://tempuri.org/")
        String msgFrom,
        @WebParam(name = "MsgTo", targetNamespace = "http://tempuri.org/")
        String msgTo,
        @WebParam(name = "MsgPriority", targetNamespace = "http://tempuri.org/")
        int msgPriority,
        @WebParam(name = "MsgType", targetNamespace = "http://tempuri.org/")
        int msgType);

}
