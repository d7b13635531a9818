/*
 * Receives Baidu push callbacks and keeps the channel id from a successful bind in a static field.
 */
package com.cysalio.mitenoapp.baidupush;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * 百度推送消息接收：绑定成功后记下本机的推送渠道号，广告请求随之上报
 */
public class BaiDuPushMessageReceiver extends PushMessageReceiver {

	/** 本机绑定的推送渠道号，未绑定时为 null */
	public static String MYchannelId;

	@Override
	public void onBind(Context context, int errorCode, String appId, String userId, String channelId,
			String requestId) {
		// Only errorCode 0 counts as success; a failed bind leaves any earlier channel id in
		// place.
		if (errorCode == 0) {
			MYchannelId = channelId;
		}
	}
}
