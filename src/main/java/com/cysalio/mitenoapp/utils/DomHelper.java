package com.cysalio.mitenoapp.utils;

import android.content.Context;
import android.util.Log;

import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

import java.io.InputStream;
import java.util.List;

/**
 * 读取 assets 中的 XML 字典（如 city.xml：&lt;root&gt;&lt;item code=".." name=".."/&gt;&lt;/root&gt;）
 */
public class DomHelper {

	/**
	 * @return assets 中该文件的文档，读取失败时为 null
	 */
	public static Document getDocuementFromAssets(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			return new SAXReader().read(in);
		} catch (Exception e) {
			Log.e("DomHelper", "读取 " + fileName + " 失败", e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * @param xpath 如 "//root/item"
	 */
	@SuppressWarnings("unchecked")
	public static List<Node> getNodes(Document document, String xpath) {
		return document.selectNodes(xpath);
	}
}
