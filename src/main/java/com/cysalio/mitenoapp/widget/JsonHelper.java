package com.cysalio.mitenoapp.widget;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 后台服务用的 JSON 编解码，日期格式与服务器一致
 */
public class JsonHelper {

	private static Gson gson() {
		return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
	}

	public static String encoder(Object data) {
		return gson().toJson(data);
	}

	public static <T> T decoder(String json, Class<T> clazz) {
		if (json == null || "".equals(json)) {
			return null;
		}
		return gson().fromJson(json, clazz);
	}
}
