/*
 * Gives non-screen business classes the application cast to MyApplication, Gson encoding and a
 * POST helper that turns any exception into null.
 */
package com.cysalio.mitenoapp.business;

import android.content.Context;

import com.cysalio.mitenoapp.MyApplication;
import com.cysalio.mitenoapp.utils.Httputils;
import com.google.gson.Gson;

/**
 * 页面之外的统计上报等业务的基类：当前用户信息与请求方法
 */
public class BaseBusiness {

	protected Context context;
	protected MyApplication application;

	public BaseBusiness(Context context) {
		this.context = context;
		// The cast succeeds only when the app's application object is a MyApplication.
		this.application = (MyApplication) context.getApplicationContext();
	}

	protected <T> String encoder(T data) {
		// A new Gson instance is built on each call.
		return new Gson().toJson(data);
	}

	/** 以表单字段 jsonData 提交，返回服务器回复；失败时为 null */
	protected String requestByPost(String url, String jsonData) {
		try {
			return Httputils.requestByPost(url, jsonData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
