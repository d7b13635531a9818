/*
 * Parses a menu definition from an XML stream into MenuItem objects with the Android pull parser,
 * reading the stream as UTF-8. Each MenuItem start tag, matched case-insensitively, creates an
 * item from its code, name, activity and img attributes. The matching end tag appends that item to
 * the list, and all other tags are ignored.
 */
package com.cysalio.mitenoapp.utils;

import android.util.Xml;

import com.cysalio.mitenoapp.entity.MenuItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PullXMLReader
{
	public static List<MenuItem> readXML(InputStream filePath)
	{
		List<MenuItem> list = null;
		MenuItem item = null;
		XmlPullParser parser = Xml.newPullParser();
		try
		{
			parser.setInput(filePath, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					// The parser starts at START_DOCUMENT, so a document with no MenuItem tags
					// yields an empty list rather than null.
					list = new ArrayList<MenuItem>();
					break;
				case XmlPullParser.START_TAG:
					if ("MenuItem".equalsIgnoreCase(parser.getName()))
					{
						item = new MenuItem();
						// getAttributeValue returns null for an absent attribute, so any missing
						// attribute leaves the matching field null.
						item.setCode(parser.getAttributeValue(null, "code"));
						item.setName(parser.getAttributeValue(null, "name"));
						item.setActivity(parser.getAttributeValue(null, "activity"));
						item.setImg(parser.getAttributeValue(null, "img"));
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("MenuItem"))
					{
						if(item != null){
							list.add(item);
							item = null ;
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			// Closed only on success; after an exception the stream stays open and the method
			// returns null instead of a partial list.
			filePath.close();
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return list;
	}
}
