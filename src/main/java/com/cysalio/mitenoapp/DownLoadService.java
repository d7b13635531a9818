/*
 * Downloads an APK in the background, shows its progress in a notification and opens the installer
 * when the download completes. onCreate posts the initial 0% notification and creates a
 * main-thread handler. onStartCommand reads the URL and expected size from the intent and starts a
 * thread that streams the file to storage, sending the running byte count to the handler. The
 * handler redraws the percentage and, once the count equals filesize, launches the install intent
 * and stops the service. The writer and the installer pick the same path: external storage when
 * present, otherwise the app's private files directory.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 下载更新新版本服务
 */
public class DownLoadService extends Service {

	private String apkurl; // apk下载地址
	/**
	 * Expected size in bytes from the intent; completion is detected only when the received count
	 * equals it exactly.
	 */
	private long filesize; // 下载大小
	private Handler handler;

	private Notification notification = null; // 通知
	private NotificationManager manager = null; // 通知管理器
	private static final int NOTIFICATION_ID = 18; // 自定义通知ID

	/**
	 * Running total of bytes received, updated by the download thread and sent in each message;
	 * reset to 0 on every start.
	 */
	private int _progress = 0; // 下载进度条当前进度值

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate() {
		super.onCreate();

		// 新建一个通知
		addNotificaction();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Avoids division by zero when the intent gave no size.
				if (filesize == 0) {
					filesize = 1;
				}
				// Percentage of bytes received: 5120 of 10240 bytes gives 0.5 × 100 = 50.
				int pro = (int) (msg.arg1 * 1.0 / filesize * 100);
				// 显示进度条发生变化
				notification.contentView = new RemoteViews(
						getApplication().getPackageName(),
						R.layout.download_layout);
				notification.contentView.setProgressBar(R.id.pb, 100, pro,
						false);
				notification.contentView.setTextViewText(R.id.tv, "进度" + pro
						+ "%");
				// Reposting under NOTIFICATION_ID replaces the existing notification with the
				// rebuilt view instead of adding another.
				manager.notify(NOTIFICATION_ID, notification);
				// 下载完成
				if (msg.arg1 == filesize) {
					_progress = (int) filesize;
					// 判断是否有SD卡
					File file = null;
					// This path must match the one the download thread wrote to; otherwise the
					// file is not found and no installer opens.
					if (FileUtils.hasSDCard()) {
						file = new File(FileUtils.SDCARD_PATH + "yulu.apk");
					} else {
						file = new File(getFilesDir().getPath() + "/yulu.apk");
					}
					if (file.exists()) {
						Intent intent = openFile(file);
						startActivity(intent);
					}
					Toast.makeText(DownLoadService.this, "下载完毕",
							Toast.LENGTH_SHORT).show();
					// The service ends itself after one completed download.
					stopSelf();
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can deliver a null intent when it restarts the service; there is nothing to
		// download, so the service stops and asks not to be restarted.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		_progress = 0;
		// apk下载路径
		apkurl = intent.getStringExtra("apkurl");
		System.out.println("Downapkurl---"+apkurl);
		// apk文件大小
		filesize = intent.getLongExtra("filesize", 0);
		// 开启线程下载
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 准备好文件保存的路径
					FileOutputStream fos = null;

					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("appName", "yulu.apk"));// 文件名称
					// The server receives appName as a form parameter, and the stream it returns
					// is copied below in 10 KB chunks.
					InputStream is = Httputils.post(apkurl, parameters);
					if (FileUtils.hasSDCard()) {
						File file = FileUtils.newFile(FileUtils.SDCARD_PATH
								+ "yulu.apk");
						fos = new FileOutputStream(file);
					} else {
						// Without external storage, the file goes to the app's private files
						// directory, the same place getFilesDir points to in the handler.
						fos = openFileOutput("yulu.apk", MODE_PRIVATE);
					}
					byte[] buffer = new byte[10 * 1024];// 每次读取网络的缓冲区
					int len = 0;// 每次读取网络数据的长度
					Message msg;
					// 读取网络数据--写入手机内存中
					while ((len = is.read(buffer)) != -1) {
						msg = new Message();
						_progress += len;
						// Pausing 50 ms per chunk limits how often progress messages reach the
						// handler.
						Thread.sleep(50);
						msg.arg1 = _progress;
						handler.sendMessage(msg);
						fos.write(buffer, 0, len);// 将当前累加的数据写入到文件中
						fos.flush();// 强制刷写到SDCARD上
					}

					fos.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 添加一个通知
	 */
	private void addNotificaction() {
		// The initial notification shows 0%, and tapping it opens the install intent for the same
		// path the download writes.
		notification = new Notification(R.drawable.m_download, "下载进度",
				System.currentTimeMillis());
		notification.icon = R.drawable.m_download;
		// 设置显示的文字
		notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.download_layout);
		notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		notification.contentView.setTextViewText(R.id.tv, "进度" + _progress
				+ "%");

		// 设置点击通知下载完成之后，安装程序
		notification.contentIntent = PendingIntent.getActivity(
				this,
				0,
				openFile(new File(FileUtils.hasSDCard() ? FileUtils.SDCARD_PATH + "yulu.apk"
						: getFilesDir().getPath() + "/yulu.apk")),
				0);

		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}

	@SuppressWarnings("deprecation")
	private Intent openFile(File file) {
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		// Needed because the activity is started from a Service context, which has no task of its
		// own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// The package-archive MIME type routes this view intent to the system package installer.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		return intent;
	}
}
