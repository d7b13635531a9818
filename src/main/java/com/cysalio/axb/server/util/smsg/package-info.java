/**
 * Sets the XML namespace for JAXB-bound types in this package and qualifies their elements.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://tempuri.org/", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.cysalio.axb.server.util.smsg;
