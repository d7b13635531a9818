/*
 * Adapts a Weibo RequestListener to a UMAuthListener: each finished request is reported to the
 * listener given at construction, tagged SHARE_MEDIA.SINA and code 2.
 */
package com.umeng.socialize.media;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

class SinaExtra$1 implements RequestListener {
	final /* synthetic */ UMAuthListener val$authListener;
	
	SinaExtra$1(UMAuthListener uMAuthListener) {
		this.val$authListener = uMAuthListener;
	}
	
	@Override
	public void onComplete(String response) {
		// The raw response string is passed whole, unparsed, under the single key "result".
		Map<String, String> map = new HashMap<>();
		map.put("result", response);
		this.val$authListener.onComplete(SHARE_MEDIA.SINA, 2, map);
	}
	
	@Override
	public void onWeiboException(WeiboException e) {
		// The WeiboException becomes the cause of a new Throwable before being reported.
		this.val$authListener.onError(SHARE_MEDIA.SINA, 2, new Throwable(e));
	}
}
