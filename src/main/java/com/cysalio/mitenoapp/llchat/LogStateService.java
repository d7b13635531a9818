/*
 * Polls the login state every 30 minutes on its own thread while the service runs. Each check
 * posts the device and user ids. A reply with resultCode -1 makes the handler broadcast the
 * loginStateFilter action and stop the service, and onDestroy then interrupts the polling thread.
 */
package com.cysalio.mitenoapp.llchat;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.cysalio.mitenoapp.MyApplication;
import com.cysalio.mitenoapp.dto.RequestLogStateDTO;
import com.cysalio.mitenoapp.dto.ResponseLogStateDTO;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.widget.JsonHelper;

import java.io.InputStream;
import java.util.HashMap;

public class LogStateService extends Service {
	private MyApplication application;
	private Handler handler;
	private Thread pollThread;

	@Override
	public void onCreate() {
		super.onCreate();
		application = (MyApplication) getApplication();
		// Created in onCreate, so the broadcast and stopSelf run on the main thread rather than
		// the polling thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == -1) {
					Intent intent = new Intent("com.cysalio.mitenoapp.loginStateFilter");
					sendBroadcast(intent);
					LogStateService.this.stopSelf();
				}
			}
		};
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// Only one polling thread runs at a time; the loop ends on interruption, which onDestroy
		// triggers.
		if (pollThread != null && pollThread.isAlive()) {
			// A repeated start while the thread is alive only delegates to super, so no second
			// loop begins.
			return super.onStartCommand(intent, flags, startId);
		}
		pollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 每 30 分钟查询一次登录状态
					while (true) {
						getLogState();
						// An interrupt that arrives during getLogState leaves the flag set, so
						// this sleep throws at once and the loop ends.
						Thread.sleep(1800000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		pollThread.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (pollThread != null) {
			pollThread.interrupt();
			// Cleared so that a later start creates a fresh thread.
			pollThread = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	private void getLogState() {
		String deviceId = application.getDeviceId_2();
		String userId = application.getUserId_2()+"";
		if (userId == null || "".equals(userId)) {
			return;
		}
		String url = "http://app.server.example/yulu//searchDeviceId.do";
		RequestLogStateDTO requestLogStateDTO = new RequestLogStateDTO();
		requestLogStateDTO.setDeviceId(deviceId);
		requestLogStateDTO.setUserId(userId);
		String reString = requestByPost(url, JsonHelper.encoder(requestLogStateDTO));
		Log.i("TT","--loginstate--"+reString);
		if (reString != null && !"".equals(reString)) {
			try {
				ResponseLogStateDTO dto = JsonHelper.decoder(reString, ResponseLogStateDTO.class);
				// Only -1 acts; any other code, a null dto or a parse error leaves the service
				// polling.
				if (dto != null && dto.getResultCode() == -1) {
					handler.sendEmptyMessage(-1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Sends the encoded request as the single form field jsonData and reads the whole reply as
	 * UTF-8. Any failure or null bytes yields null, which getLogState treats as no answer.
	 */
	private String requestByPost(String url , String posts){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("jsonData", posts);
			InputStream mInputStream = Httputils.post(url, params);
			byte[] result = FileUtils.stream2bytes(mInputStream);
			if (result != null) {
				return new String(result, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
