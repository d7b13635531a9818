/*
 * Requestor for RequestDataFile whose message is the Gson JSON of the whole data object, file
 * description, file map and save path included.
 */
package com.cysalio.frame.network.component.extension;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cysalio.frame.network.component.Requestor;

/**
 * 处理文件上传下载请求
 *
 * 相关类：{@link Requestor}; {@link RequestDataFile}; {@link ResponderFile};
 */
public abstract class RequestorFile extends Requestor<RequestDataFile> {

	public RequestorFile() {
	}

	public RequestorFile(String action, String type) {
		// The progress bar is shown only for a non-empty type other than "0": "1" shows it, while
		// "", null or "0" hide it.
		super(action, type, !TextUtils.isEmpty(type) && !type.equals("0"), "", "");
	}

	public RequestorFile(String action, String type, boolean isShowProgressBar, String uiDialogMsg, String file) {
		super(action, type, isShowProgressBar, uiDialogMsg, file);
	}

	@Override
	public String parseMessage(RequestDataFile data) {
		// toJson(Object) serialises by runtime class, so fields of subclasses are included.
		Gson gson = new Gson();
		String s = gson.toJson(data);
		if (s == null) {
			s = "";
		}
		return s;
	}
}
