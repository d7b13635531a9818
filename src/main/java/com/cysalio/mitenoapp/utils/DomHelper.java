/*
 * Loads an XML dictionary file from the app's assets and runs XPath queries on it with dom4j.
 * Loading returns null on any read or parse error after logging it, and the stream is always
 * closed. getNodes does not check for a null document.
 */
package com.cysalio.mitenoapp.utils;

import android.content.Context;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 读取 assets 下的字典 XML（&lt;root&gt;&lt;item code=".." name=".."/&gt;&lt;/root&gt;）
 */
public class DomHelper {

	/**
	 * assets 中 name 文件解析成的文档；文件不存在或格式不对时为 null
	 */
	public static Document getDocuementFromAssets(Context context, String name) {
		// Declared outside the try so that the finally block can close it even when parsing fails.
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			// The whole file is parsed into memory before the stream is closed in finally.
			return new SAXReader().read(in);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when opening or parsing fails: a missing file and malformed XML both give
		// null here.
		return null;
	}

	@SuppressWarnings("unchecked")
	public static List<Node> getNodes(Document document, String xpath) {
		// A null document from a failed load throws NullPointerException here; an XPath that
		// matches nothing gives an empty list.
		return document.selectNodes(xpath);
	}
}
