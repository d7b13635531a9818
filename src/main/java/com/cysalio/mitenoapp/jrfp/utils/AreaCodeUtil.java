/*
 * Builds a lookup from an XML document. For each item element under root, the value of attribute
 * s1 becomes a key mapped to the value of attribute s2, and a later item overwrites an earlier one
 * with the same key. A null document or node list yields null.
 */
package com.cysalio.mitenoapp.jrfp.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 
 * <p>Title:AreaCodeUtil </p>
 * <p>Description:解析地区信息 </p>
 */
public class AreaCodeUtil {
	public static Map<String, String> getCityAndAreaCode(String s1,
			String s2, Document document) {
		Map<String, String> map = new HashMap<String, String>();
		if (document == null) {
			return null;
		}
		List list = document.selectNodes("//root/item");
		if (list == null) {
			return null;
		}
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Element element = (Element) iter.next();
			String s3 = element.attributeValue(s2);
			String s4 = element.attributeValue(s1);
			map.put(s4, s3);
		}
		return map;
	}
}
