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
 *         &lt;element name="Insert2DbResult" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "insert2DbResult" })
@XmlRootElement(name = "Insert2DbResponse")
public class Insert2DbResponse {

    // The service's return value arrives here as a plain string.
    @XmlElement(name = "Insert2DbResult")
    protected String insert2DbResult;

    /**
     * 获取insert2DbResult属性的值。
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getInsert2DbResult() {
        // May be null when the response carried no result.
        return insert2DbResult;
    }

    /**
     * 设置insert2DbResult属性的值。
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setInsert2DbResult(String value) {
        // Normally set by JAXB when reading the response.
        this.insert2DbResult = value;
    }

}
