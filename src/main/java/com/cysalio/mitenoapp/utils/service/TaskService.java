/*
 * Background service that, when started while online, checks on a worker thread whether the login
 * is still valid and then polls the server for new messages of each kind, waiting twenty minutes
 * between kinds. Results go to a main-thread Handler. Message what 100 carries a ResponseTaskDTO
 * that becomes a notification and a broadcast, and its counters are stored in the userInfo
 * preferences. Message what -1 logs the user out and stops the service. The preferences also hold
 * the IsSendMessage switch and, per kind, the newest id or time already handled, which getTask
 * sends with each request.
 */
package com.cysalio.mitenoapp.utils.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.cysalio.mitenoapp.MyApplication;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestLogStateDTO;
import com.cysalio.mitenoapp.dto.RequestTaskDTO;
import com.cysalio.mitenoapp.dto.ResponseLogStateDTO;
import com.cysalio.mitenoapp.dto.ResponseTaskDTO;
import com.cysalio.mitenoapp.loginregin.AccountManager;
import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.JsonHelper;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 后台任务service
 * 
 */
@SuppressLint("HandlerLeak")
public class TaskService extends Service {

	/**
	 * Created in onCreate on the main thread, so messages posted from the polling thread are
	 * handled there.
	 */
	private Handler handler = null;

	private NotificationCompat.Builder builder = null;

	private static final int NOTIFICATION_ID = 291;

	private SharedPreferences preferences;
	/**
	 * Reread from preferences in both the worker thread and the handler, so switching it off also
	 * drops results that are already queued.
	 */
	private boolean IsSendMessage = false;

	private MyApplication application;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = (MyApplication) this.getApplication();
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		initNotification();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String notiStr = null;
				// 判断是否发送消息
				IsSendMessage = preferences.getBoolean("IsSendMessage", false);

				// Kinds map to preference keys here, in the branches below and in getTask: 1
				// policy, 2 agriculture, 3 published (a time, not an id), 4 yule, 6 wenjuan and 7
				// jinrong. Kind 5 has no branch, so notiStr and key stay null for it.
				if (msg.what == 100) {
					if (IsSendMessage) {
						if (msg.obj != null && msg.obj instanceof ResponseTaskDTO) {
							ResponseTaskDTO responseTaskDTO = (ResponseTaskDTO) msg.obj;
							if (responseTaskDTO.getKind() == 1) {
								notiStr = "有" + responseTaskDTO.getMessageCount() + "条新的政策消息";
							}else if(responseTaskDTO.getKind() == 2) {
								notiStr = "有" + responseTaskDTO.getMessageCount() + "条新的技术指导消息";
							}else if(responseTaskDTO.getKind() == 3) {
								notiStr = "有" + responseTaskDTO.getMessageCount() + "条新的村长发布消息";
							}else if(responseTaskDTO.getKind() == 4) {
								notiStr = "有" + responseTaskDTO.getMessageCount() + "条新的娱乐生活消息";
							}else if(responseTaskDTO.getKind() == 6) {
								notiStr = "有" + responseTaskDTO.getMessageCount() + "条新的问卷调查消息";
							}else if(responseTaskDTO.getKind() == 7) {
								notiStr = "有" + responseTaskDTO.getMessageCount() + "条新的金融扶贫消息";
							}
							Bundle bundle ;
							if( msg.getData() ==null){
								bundle = new Bundle();
							}else{
								bundle = msg.getData();
							}
							String key = null;
							if(responseTaskDTO.getKind() == 1) {
								key = "p1";
							}else if(responseTaskDTO.getKind() == 2) {
								key = "p2";
							}else if(responseTaskDTO.getKind() == 3) {
								key = "p3";
							}else if(responseTaskDTO.getKind() == 4) {
								key = "p4";
							}else if(responseTaskDTO.getKind() == 6) {
								key = "p6";
							}else if(responseTaskDTO.getKind() == 7) {
								key = "p7";
							}
							// The count is saved and shown before the newest id or time is
							// recorded, and that stored value is what the next getTask sends. For
							// example, kind 2 with messageCount 3 stores p2=3, shows the kind 2
							// text with 3, broadcasts, and then saves getMaxId() under
							// agriculture.
							preferences.edit().putInt(key, responseTaskDTO.getMessageCount()).commit();
							bundle.putInt("messageCount", responseTaskDTO.getMessageCount());
							bundle.putInt("kind", responseTaskDTO.getKind());
							notificate(notiStr, bundle);	
							Intent intent = new Intent();
							intent.setAction("com.cysalio.mitenoapp.MyReceiver");
							// The same bundle, carrying messageCount and kind, goes both into the
							// notification's activity intent and into this broadcast.
							intent.putExtras(bundle);
							sendBroadcast(intent);
							if (responseTaskDTO.getKind() == 1) {
								preferences.edit().putInt("policy", responseTaskDTO.getMaxId()).commit();
							} else if(responseTaskDTO.getKind() == 2) {
								preferences.edit().putInt("agriculture", responseTaskDTO.getMaxId()).commit();
							}else if(responseTaskDTO.getKind() == 3) {
								preferences.edit().putLong("published", responseTaskDTO.getMaxTime()).commit();
							}else if(responseTaskDTO.getKind() == 4) {
								preferences.edit().putInt("yule", responseTaskDTO.getMaxId()).commit();
							}else if(responseTaskDTO.getKind() == 6) {
								preferences.edit().putInt("wenjuan", responseTaskDTO.getMaxId()).commit();
							}else if(responseTaskDTO.getKind() == 7) {
								preferences.edit().putInt("jinrong", responseTaskDTO.getMaxId()).commit();
							}
							
						}
					}
				} else if (msg.what == -1) {// 注销
					// Sent by getLogState when the server answers resultCode -1. The user is
					// logged out, receivers of loginStateFilter are told, and the service stops
					// itself.
					AccountManager.getInstance().exitCurrLoginUser(getBaseContext());
					Intent intent = new Intent("com.cysalio.mitenoapp.loginStateFilter");
					sendBroadcast(intent);
					stopSelf();
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a network nothing is polled for this start; TaskServiceAlarm starts the service
		// again on its next interval.
		if (!NetState.isAvilable(this)) {
			return super.onStartCommand(intent, flags, startId);
		}
		// Each start spawns its own thread. A full pass sleeps twenty minutes after each of seven
		// kinds, which is longer than the thirty-minute alarm interval, so passes from successive
		// starts can run at the same time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取登录状态
				getLogState();
				// 判断是否发送消息
				IsSendMessage = preferences.getBoolean("IsSendMessage", false);
				if (IsSendMessage) {
					// Kinds 1 through 7 are polled in turn. A null reply from a network or parse
					// failure ends the pass early, while a reply with no new messages only posts
					// -100, which the handler has no branch for.
					for (int i = 1; i < 8;i++) {
						ResponseTaskDTO responseTaskDTO = getTask(i);
						if(responseTaskDTO == null){
							break;
						}
						if (responseTaskDTO.getResultCode() == 1 && responseTaskDTO.getMessageCount() > 0) {
							Message msg = new Message();
							msg.obj = responseTaskDTO;
							msg.what = 100;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-100);
						}
						try {
							// Sleep for 20 minutes
							Thread.sleep(1000 * 60 * 20);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		}).start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 获取登录状态
	 */
	private void getLogState() {
		// 跟定设备id
		String deviceId = application.getDeviceId_2();
		// 获取用户ID
		String userId = application.getUserId_2() + "";
		if (userId == null || "".equals(userId)) {
			return;
		}
		RequestLogStateDTO requestLogStateDTO = new RequestLogStateDTO();
		requestLogStateDTO.setDeviceId(deviceId);
		requestLogStateDTO.setUserId(userId);
		String result = requestByPost("http://app.taskserver.example/yulu//searchDeviceId.do", JsonHelper.encoder(requestLogStateDTO));
		if (result == null || "".equals(result)) {
			return;
		}
		// 解析服务器返回内容
		try {
			ResponseLogStateDTO dto = JsonHelper.decoder(result, ResponseLogStateDTO.class);
			if (dto != null) {
				// Only resultCode -1 has an effect, and it is passed to the handler so the logout
				// runs on the main thread. An empty reply, a parse failure or any other code
				// leaves the login alone.
				if (dto.getResultCode() == -1) {
					handler.sendEmptyMessage(-1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 通过post方式提交数据
	 * 
	 * @param url 请求地址
	 * @param json 提交的json数据
	 * @return 服务器返回的内容，失败时为null
	 */
	private String requestByPost(String url, String json) {
		// Wraps the JSON as the single form field jsonData, reads the whole response into bytes
		// and decodes it as UTF-8. Any exception, or no data, yields null.
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("jsonData", json);
			InputStream is = Httputils.post(url, map);
			byte[] data = FileUtils.stream2bytes(is);
			if (data != null) {
				return new String(data, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取服务器端是否有新的消息推送
	 */
	private ResponseTaskDTO getTask(int kind) {
		try {
			RequestTaskDTO requestTaskDTO = new RequestTaskDTO();
			requestTaskDTO.setDeviceId(application.getDeviceId_2());
			requestTaskDTO.setUserId(application.getUserId_2());
			requestTaskDTO.setRegionId(application.getRegionCode());
			requestTaskDTO.setKind(kind);
			// Sends the newest id already stored for this kind, or for kind 3 the newest time.
			// Each defaults to 0 until the handler has saved a batch for that kind.
			if(kind==1){
				requestTaskDTO.setMaxId(preferences.getInt("policy", 0));
			}else if(kind==2){
				requestTaskDTO.setMaxId(preferences.getInt("agriculture", 0));
			}else if(kind==3){
				requestTaskDTO.setMaxTime(preferences.getLong("published", 0));
			}else if(kind==4){
				requestTaskDTO.setMaxId(preferences.getInt("yule", 0));
			}else if(kind==6){
				requestTaskDTO.setMaxId(preferences.getInt("wenjuan", 0));
			}else if(kind==7){
				requestTaskDTO.setMaxId(preferences.getInt("jinrong", 0));
			}
			String serviceUrl = "http://app.taskserver.example";
			// Unlike getLogState, this posts the Gson JSON through Httputils.requestByPost. An
			// empty reply or any exception makes the method return null.
			String result = Httputils.requestByPost(serviceUrl+"/yulu/task.do", new Gson().toJson(requestTaskDTO));
			System.out.println("消息---"+result);
			if (result == null || "".equals(result)) {
				return null;
			}
			return parserJson(result, ResponseTaskDTO.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns null for a null or empty string and for JSON that Gson cannot parse into clazz, so
	 * callers only need to check for null.
	 */
	protected <T> T parserJson(String result, Class<T> clazz) {
		try {
			if (result == null || "".equals(result)) {
				return null;
			}
			Gson gs = new Gson();
			return gs.fromJson(result, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.err.println("-----------TaskService stopped---------");
	}

	/**
	 * 初始化通知栏
	 */
	private void initNotification() {
		// Built once and reused by every notificate call, which changes only the content text and
		// intent. DEFAULT_ALL applies the default sound, vibration and lights, and setAutoCancel
		// removes the notification when it is tapped.
		builder = new NotificationCompat.Builder(this).setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.ic_stat_name)
				.setContentTitle("新消息")
				.setContentText("雨露百事通”有新消息啦！")
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setTicker("雨露百事通”有新消息啦！")
				.setNumber(NOTIFICATION_ID)
				.setAutoCancel(true);
	}

	/**
	 * 通知栏提示
	 * @param content 通知栏上面显示的内容
	 * @param bundle 页面传过来的值
	 */
	private void notificate(String content, Bundle bundle) {
		Intent iIntent = new Intent(TaskService.this, New_BannerMainActivity.class);
		iIntent.putExtra("title", "新消息提醒");
		iIntent.putExtras(bundle);
		// 在新任务中启动，并清除其上方的Activity
		iIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap opens the activity with the latest bundle.
		PendingIntent pendingIntent = PendingIntent.getActivity(TaskService.this, R.string.app_name, iIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent).setContentText(content + "");

		Notification notification = builder.build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Both branches use a fixed tag or id, so each new notification replaces the previous one
		// instead of stacking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			manager.notify("newMessage", 0, notification);
		} else {
			manager.notify("newMessage".hashCode(), notification);
		}

	}
}
