package com.cysalio.axb.server.util.smsg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MsgContent" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MsgFrom" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MsgTo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MsgPriority" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MsgType" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "msgContent", "msgFrom", "msgTo", "msgPriority", "msgType" })
@XmlRootElement(name = "Insert2Db")
public class Insert2Db {

    // These element names and the propOrder must match the service's schema for the request to
    // bind.
    @XmlElement(name = "MsgContent")
    protected String msgContent;
    @XmlElement(name = "MsgFrom")
    protected String msgFrom;
    @XmlElement(name = "MsgTo")
    protected String msgTo;
    // Primitive int, so an absent element is read as 0.
    @XmlElement(name = "MsgPriority")
    protected int msgPriority;
    // Primitive int, so an absent element is read as 0.
    @XmlElement(name = "MsgType")
    protected int msgType;

    /**
     * 获取msgContent属性的值。
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMsgContent() {
        // May be null when the element was absent.
        return msgContent;
    }

    /**
     * 设置msgContent属性的值。
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMsgContent(String value) {
        // Null is allowed and leaves the element without a value.
        this.msgContent = value;
    }

    /**
     * 获取msgFrom属性的值。
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMsgFrom() {
        return msgFrom;
    }

    /**
     * 设置msgFrom属性的值。
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMsgFrom(String value) {
        this.msgFrom = value;
    }

    /**
     * 获取msgTo属性的值。
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMsgTo() {
        return msgTo;
    }

    /**
     * 设置msgTo属性的值。
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMsgTo(String value) {
        this.msgTo = value;
    }

    /**
     * 获取msgPriority属性的值。
     * 
     */
    public int getMsgPriority() {
        return msgPriority;
    }

    /**
     * 设置msgPriority属性的值。
     * 
     */
    public void setMsgPriority(int value) {
        this.msgPriority = value;
    }

    /**
     * 获取msgType属性的值。
     * 
     */
    public int getMsgType() {
        return msgType;
    }

    /**
     * 设置msgType属性的值。
     * 
     */
    public void setMsgType(int value) {
        this.msgType = value;
    }

}
