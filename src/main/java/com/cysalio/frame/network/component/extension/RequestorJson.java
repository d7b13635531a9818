/*
 * Requestor for plain RequestData whose message is the data object turned into JSON by Gson; the
 * class stays abstract, so a concrete subclass is needed.
 */
package com.cysalio.frame.network.component.extension;

import com.google.gson.Gson;
import com.cysalio.frame.network.component.RequestData;
import com.cysalio.frame.network.component.Requestor;

/**
 * json自动转化
 *
 */
public abstract class RequestorJson extends Requestor<RequestData> {

	public RequestorJson() {
	}

	public RequestorJson(String action, String type, boolean isShowProgressBar) {
		// Short form with empty dialog message and file.
		super(action, type, isShowProgressBar, "", "");
	}

	public RequestorJson(String action, String type, boolean isShowProgressBar, String uiDialogMsg, String file) {
		super(action, type, isShowProgressBar, uiDialogMsg, file);
	}

	@Override
	public String parseMessage(RequestData data) {
		// A new Gson per call; serialising by runtime class includes subclass fields.
		Gson gson = new Gson();
		String s = gson.toJson(data);
		if (s == null) {
			s = "";
		}
		return s;
	}
}
