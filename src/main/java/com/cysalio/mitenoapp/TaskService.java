/*
 * Polls a server for new messages in several categories and turns each positive result into a
 * status-bar notification plus a broadcast. Each start first checks the login state, then a worker
 * thread queries kinds 1 to 6 in turn and posts each result to a main-thread Handler. The handler
 * builds the notification, sends the broadcast and saves the newest id or time per kind in the
 * "userInfo" preferences. getTask then reads that saved value back as the cursor for the next
 * query, so the two form a loop through shared preferences.
 */
package com.cysalio.mitenoapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.cysalio.mitenoapp.dto.RequestLogStateDTO;
import com.cysalio.mitenoapp.dto.RequestTaskDTO;
import com.cysalio.mitenoapp.dto.ResponseLogStateDTO;
import com.cysalio.mitenoapp.dto.ResponseTaskDTO;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.JsonHelper;

import java.io.InputStream;
import java.util.HashMap;

public class TaskService extends Service {
	private static final int NOTIFICATION_ID = 0x123;
	private Handler handler = null;
	private MyApplication application;

	private Notification notification = null;
	private NotificationManager manager = null;
	private SharedPreferences preferences;
	/**
	 * Cached copy of the "IsSendMessage" preference. Both the worker thread and the handler reload
	 * it before each use, so a change to the setting takes effect on the next check.
	 */
	private boolean IsSendMessage = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = (MyApplication) getApplication();
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);

		initNotification();
		// The Handler is built in onCreate, which runs on the main thread, so handleMessage also
		// runs there. The worker only posts codes: 100 with a ResponseTaskDTO means new messages,
		// -100 means none, and -1 means the login check failed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// This is reloaded on the main thread, so a result that was queued before
				// notifications were switched off is dropped.
				IsSendMessage = preferences.getBoolean("IsSendMessage", false);
				if (msg.what == 100) {
					if (IsSendMessage) {
						if (msg.obj != null && msg.obj instanceof ResponseTaskDTO) {
							ResponseTaskDTO dto = (ResponseTaskDTO) msg.obj;
							String Strmess = null;
							if (dto.getKind() == 1) {
								Strmess = "有" + dto.getMessageCount() + "条新的政策消息";
							} else if (dto.getKind() == 2) {
								Strmess = "有" + dto.getMessageCount() + "条新的技术指导消息";
							} else if (dto.getKind() == 3) {
								Strmess = "有" + dto.getMessageCount() + "条新的村长发布消息";
							} else if (dto.getKind() == 4) {
								Strmess = "有" + dto.getMessageCount() + "条新的娱乐生活消息";
							} else if (dto.getKind() == 6) {
								Strmess = "有" + dto.getMessageCount() + "条新的问卷调查消息";
							}

							Bundle bundle = null;
							if (msg.getData() == null) {
								bundle = new Bundle();
							} else {
								bundle = msg.getData();
							}

							// Stores the latest count per kind under its own key, so each
							// category's unread number survives separately.
							String prefKey = null;
							if (dto.getKind() == 1) {
								prefKey = "p1";
							} else if (dto.getKind() == 2) {
								prefKey = "p2";
							} else if (dto.getKind() == 3) {
								prefKey = "p3";
							} else if (dto.getKind() == 4) {
								prefKey = "p4";
							} else if (dto.getKind() == 6) {
								prefKey = "p6";
							}

							preferences.edit().putInt(prefKey, dto.getMessageCount()).commit();
							bundle.putInt("messageCount", dto.getMessageCount());
							bundle.putInt("kind", dto.getKind());
							notificate(Strmess, bundle);

							Intent intent = new Intent();
							intent.setAction("com.cysalio.mitenoapp.MyReceiver");
							intent.putExtras(bundle);
							sendBroadcast(intent);

							// Saves the cursor that getTask sends next time; kind 3 uses a
							// timestamp and the other kinds use an id. Example: kind 2 with maxId
							// 57 writes "agriculture"=57, so the next query asks only for items
							// past 57.
							if (dto.getKind() == 1) {
								preferences.edit().putInt("policy", dto.getMaxId()).commit();
							} else if (dto.getKind() == 2) {
								preferences.edit().putInt("agriculture", dto.getMaxId()).commit();
							} else if (dto.getKind() == 3) {
								preferences.edit().putLong("published", dto.getMaxTime()).commit();
							} else if (dto.getKind() == 4) {
								preferences.edit().putInt("yule", dto.getMaxId()).commit();
							} else if (dto.getKind() == 6) {
								preferences.edit().putInt("wenjuan", dto.getMaxId()).commit();
							}
						}
					}
				} else if (msg.what == -100) {
					// 没有新消息，不做处理
				} else if (msg.what == -1) {
					// This notifies listeners that the login ended and then stops the service.
					// Stopping it does not cancel the alarm set by TaskServiceAlarm.
					Intent intent = new Intent("com.cysalio.mitenoapp.loginStateFilter");
					sendBroadcast(intent);
					TaskService.this.stopSelf();
				}
				super.handleMessage(msg);
			}

		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// When offline no thread is started, and the whole check waits for the next start.
		boolean isAvilable = NetState.isAvilable(this);

		if (isAvilable) {
			// Network calls stay off the main thread, and every start spawns its own thread.
			new Thread(new Runnable() {
				public void run() {
					// 访问后台，判断是否能访问连接用户和设备（登录状态）
					getLogState();

					IsSendMessage = preferences.getBoolean("IsSendMessage", false);
					if (IsSendMessage) {

						// Kinds run in order with a 180000 ms (3 minute) sleep after each, so one
						// full pass takes about 18 minutes.
						for (int i = 1; i < 7; i++) {
							ResponseTaskDTO responseTaskDTO = getTask(i);
							// A null result (network or parse failure) ends the whole pass, and
							// later kinds are skipped.
							if (responseTaskDTO == null) {
								return;
							}
							// Only resultCode 1 with a count above zero becomes a notification;
							// anything else posts -100, which the handler ignores.
							if (responseTaskDTO.getResultCode() == 1 && responseTaskDTO.getMessageCount() > 0) {
								/** 向handler发送消息 */
								Message message = new Message();
								message.obj = responseTaskDTO;
								message.what = 100;
								handler.sendMessage(message);
							} else {
								handler.sendEmptyMessage(-100);
							}
							try {
								Thread.sleep(180000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Posts the user and device ids and sends -1 to the handler only when the server answers with
	 * resultCode -1. Empty replies, undecodable replies and exceptions all leave the service
	 * running.
	 */
	private void getLogState() {
		String address = "http://app.service.example/yulu//searchDeviceId.do";
		// 用户ID
		String userId = "" + application.getUserId_2();
		String deviceId = application.getDeviceId_2();
		if (userId == null || "".equals(userId)) {
			return;
		}
		RequestLogStateDTO reqDTO = new RequestLogStateDTO();
		reqDTO.setDeviceId(deviceId);
		reqDTO.setUserId(userId);

		String result = requestByPost(address, JsonHelper.encoder(reqDTO));
		if (result == null || "".equals(result)) {
			return;
		}
		try {
			ResponseLogStateDTO respDTO = JsonHelper.decoder(result, ResponseLogStateDTO.class);
			if (respDTO == null) {
				return;
			}
			if (respDTO.getResultCode() == -1) {
				handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the JSON in a single "jsonData" form field and decodes the reply as UTF-8. It returns
	 * null on a missing body or on any exception.
	 */
	private String requestByPost(final String urlStr, final String jsonData) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("jsonData", jsonData);
			InputStream in = Httputils.post(urlStr, map);
			byte[] bytes = FileUtils.stream2bytes(in);
			if (bytes == null) {
				return null;
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private ResponseTaskDTO getTask(int kind) {
		ResponseTaskDTO responseTaskDTO = null;
		try {
			RequestTaskDTO requestTaskDTO = new RequestTaskDTO();
			requestTaskDTO.setDeviceId(application.getDeviceId_2());
			requestTaskDTO.setUserId(application.getUserId_2());
			requestTaskDTO.setRegionId(application.getRegionCode());
			requestTaskDTO.setKind(kind);

			// 政策
			if (kind == 1) {
				// On first run no cursor is saved, so 0 is sent.
				requestTaskDTO.setMaxId(preferences.getInt("policy", 0));
			} else if (kind == 2) {
				// 农技
				requestTaskDTO.setMaxId(preferences.getInt("agriculture", 0));
			} else if (kind == 3) {
				// 村长
				requestTaskDTO.setMaxTime(preferences.getLong("published", 0));
			} else if (kind == 4) {
				// 娱乐
				requestTaskDTO.setMaxId(preferences.getInt("yule", 0));
			} else if (kind == 6) {
				// 问卷 调查
				requestTaskDTO.setMaxId(preferences.getInt("wenjuan", 0));
			}
			// The request is serialized with Gson, and the reply goes through parserJson, so this
			// method returns null on any failure.
			String resJson = Httputils.requestByPost("http://app.service.example/yulu/task.do", new Gson().toJson(requestTaskDTO));
			System.out.println("消息---" + resJson);
			responseTaskDTO = parserJson(resJson, ResponseTaskDTO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseTaskDTO;
	}

	// 参数2：字节码
	protected <T> T parserJson(String jsonData, Class<T> classOfT) {
		Gson gson;
		try {
			// Null or empty input returns null without parsing; a parse exception also returns
			// null.
			if (jsonData != null && !"".equals(jsonData)) {
				gson = new Gson();
				return gson.fromJson(jsonData, classOfT);// 返回指定类型
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.err.println("-----------TaskService stopped---------");
	}

	/**
	 * A single Notification object is created once and reused for every kind; only its event info
	 * changes per call.
	 */
	private void initNotification() {
		// 创建NotificationManager对象
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// 定义通知栏展现的内容信息
		notification = new Notification(R.drawable.logo3, "新消息", System.currentTimeMillis());

		// 点击后自动清除，并使用默认声音和震动
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// FLAG_AUTO_CANCEL removes the entry when it is tapped, and the defaults add the system
		// sound and vibration.
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

	}

	/**
	 * Opens MainActivity1603 with the same bundle that is broadcast, plus a title, when the
	 * notification is tapped.
	 */
	private void notificate(String message, Bundle data) {
		Intent i = new Intent(this, MainActivity1603.class);
		i.putExtra("title", "新消息提醒");
		i.putExtras(data);
		// CLEAR_TOP reuses MainActivity1603 if it is already in the task and closes any activities
		// above it.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 定义一个PendingIntent。当用户点击了通知后转到另外的Activity
		PendingIntent contentIntent = PendingIntent.getActivity(this, data.getInt("kind", NOTIFICATION_ID), i, PendingIntent.FLAG_UPDATE_CURRENT);
		// The kind is used both as the PendingIntent request code and as the notify id, so each
		// kind gets its own entry. A newer result for the same kind replaces that entry and,
		// through FLAG_UPDATE_CURRENT, its extras. NOTIFICATION_ID is used only if "kind" is
		// missing.
		notification.setLatestEventInfo(this, "“雨露百事通”有新消息啦！", message, contentIntent);
		// 向通知管理器发出通知消息
		manager.notify(data.getInt("kind", NOTIFICATION_ID), notification);

	}
}
