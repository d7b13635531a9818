/*
 * A base activity that holds the notice list, the selected notice and the log flag shared by the
 * notice screens, and offers two background fetches. Each fetch builds a RequestIntnoticeDTO from
 * isLog and from the application's device, user and region IDs. It JSON-encodes that into a
 * "jsonData" form field and posts it on a new thread. Results come back only as handler messages:
 * what 201 carries the decoded ResponseIntnoticeDTO when resultCode is 1, and any other outcome
 * sends a bare error code. Subclasses set isLog before calling, handle these codes in
 * handleMessage, and must let this onCreate run first so that the list and notice exist.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.os.Message;

import com.cysalio.mitenoapp.dto.RequestIntnoticeDTO;
import com.cysalio.mitenoapp.dto.ResponseIntnoticeDTO;
import com.cysalio.mitenoapp.entity.Internalnotice;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeBase extends BaseActivity{

	/**
	 * Copied into every request built here; subclasses set it before calling a fetch.
	 */
	protected boolean isLog;
    /**
     * Created once in onCreate. Subclasses hand it to adapters and refill it in place, so
     * reassigning it would detach the adapter.
     */
    protected List<Internalnotice> classifyInfos;
    /**
     * Starts as an empty Internalnotice; subclasses replace it with the notice that was opened or
     * tapped.
     */
    protected Internalnotice notice;
    protected String noticeCount;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notice = new Internalnotice();
		classifyInfos = new ArrayList<Internalnotice>();
	}
	
	/**
	 * 内部交流
	 */
	protected void requestGetIntnotices() {
		// With no network, nothing is sent and no message is posted, so a caller that showed
		// progress gets no callback.
		if (NetState.isAvilable(this)) {
			new Thread(new Runnable() {
				public void run() {
					RequestIntnoticeDTO request = new RequestIntnoticeDTO();
					request.setLog(isLog);
					request.setModuleCode("");
					request.setModuleName("内部交流");
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(application.getRegionCode());
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					// Prints the whole encoded request, including the user and device IDs, to
					// standard output.
					System.out.println("param----" + param);
					try {
						String result = requestByPost(
								"http://notices.example/api/getIntnotices.do", param);
						// A null or empty body sends -100. A resultCode other than 1, or any
						// exception (including a failed decode), sends -300.
						if (result != null && !"".equals(result)) {
							ResponseIntnoticeDTO responseDTO = decoder(result,
									ResponseIntnoticeDTO.class);
							if (responseDTO.getResultCode() == 1) {
								Message mesge = Message.obtain();
								mesge.obj = responseDTO;
								mesge.what = 201;
								handler.sendMessage(mesge);
							} else {
								handler.sendEmptyMessage(-300);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-300);
					}
				}
			}).start();
		}
	}
	
	/**
	 * 内部交流和政策法规请求数据
	 */
	protected void requestPolicyGetIntnotices() {
		// Builds the same request as requestGetIntnotices but posts to noticeUnlogNum.do. It
		// reports every failure, whether an empty body, a bad code or an exception, as 501;
		// success is still what 201.
		if (NetState.isAvilable(this)) {
			new Thread(new Runnable() {
				public void run() {
					RequestIntnoticeDTO request = new RequestIntnoticeDTO();
					request.setLog(isLog);
					request.setModuleCode("");
					request.setModuleName("内部交流");
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(application.getRegionCode());
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String result = requestByPost(
								"http://notices.example/api/noticeUnlogNum.do", param);
						if (result != null && !"".equals(result)) {
							ResponseIntnoticeDTO responseDTO = decoder(result,
									ResponseIntnoticeDTO.class);
							if (responseDTO.getResultCode() == 1) {
								Message mesge = Message.obtain();
								mesge.obj = responseDTO;
								mesge.what = 201;
								handler.sendMessage(mesge);
							} else {
								handler.sendEmptyMessage(501);
							}
						} else {
							handler.sendEmptyMessage(501);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(501);
					}
				}
			}).start();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The same MobclickAgent pairing that subclasses repeat in their own overrides.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
