/*
 * Posts a click count for an id to the given URL on a new thread. The id, device id and user id go
 * in a RequestCountStateDTO, which is encoded and sent with the inherited requestByPost.
 */
package com.cysalio.mitenoapp.business;

import android.content.Context;

import com.cysalio.mitenoapp.dto.RequestCountStateDTO;

public class FarmingBusi extends BaseBusiness {

	public FarmingBusi(Context context) {
		super(context);
	}
	//传递点击专家、栏目的Id
	public void StatCount(final int id, final String url) {
		// The try covers only creating and starting the thread. Exceptions thrown inside run() are
		// not caught here.
		try {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					RequestCountStateDTO request = new RequestCountStateDTO();
					request.setExpertNum(id);
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					requestByPost(url, encoder(request));
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
