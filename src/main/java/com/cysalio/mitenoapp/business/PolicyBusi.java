/*
 * Sends the same id, device id and user id count request, but on the caller's thread. Any
 * exception from building, encoding or posting it is printed and swallowed.
 */
package com.cysalio.mitenoapp.business;

import android.content.Context;

import com.cysalio.mitenoapp.dto.RequestCountStateDTO;

public class PolicyBusi extends BaseBusiness {

	public PolicyBusi(Context context) {
		super(context);
	}

	// 传递政策解读或专家点评的Id
	public void StatCount(int id, String url) {
		try {
			RequestCountStateDTO request = new RequestCountStateDTO();
			request.setExpertNum(id);
			request.setDeviceId(application.getDeviceId_2());
			request.setUserId(application.getUserId_2());
			requestByPost(url, encoder(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
