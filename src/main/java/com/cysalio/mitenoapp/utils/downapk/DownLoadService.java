/*
 * Downloads an APK on a background thread and shows its progress in a status-bar notification.
 * When that download is complete, it opens the package installer and stops the service.
 * onStartCommand reads the URL and the expected size from the intent extras and starts the worker
 * thread. The thread posts the running byte count to the handler built in onCreate, which works
 * out the percentage and updates the same notification. The download thread and the handler share
 * _progress and filesize.
 */
package com.cysalio.mitenoapp.utils.downapk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public class DownLoadService extends Service {

	/**
	 * The first notify and every progress update use this ID, so each one replaces the same
	 * status-bar entry.
	 */
	private static final int NOTIFICATION_ID = 18;
	private String apkurl;
	private long filesize;
	private Notification notification = null;
	private NotificationManager manager = null;
	/**
	 * Running total of bytes read so far; the download thread adds to it and each start command
	 * resets it to zero.
	 */
	private int _progress = 0;
	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		addNotificaction();
		// Created in onCreate on the main thread, so messages sent from the download thread are
		// handled on the main thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Replaces a missing size of 0 with 1 so the divisor below is never zero.
				if (filesize == 0) {
					filesize = 1;
				}
				// Percent of the expected size; for example, 10240 bytes of 204800 gives 5.
				int temp = (int) (msg.arg1 * 1.0 / filesize * 100);
				notification.contentView = new RemoteViews(getApplication()
						.getPackageName(), R.layout.download_layout);
				notification.contentView.setProgressBar(R.id.pb, 100, temp,
						false);
				notification.contentView.setTextViewText(R.id.tv, "进度" + temp
						+ "%");
				manager.notify(NOTIFICATION_ID, notification);
				// Completion is recognised only when the running count exactly equals the expected
				// size from the start intent.
				if (msg.arg1 == filesize) {
					_progress = (int) filesize;
					File file;
					if (FileUtils.hasSDCard()) {
						file = new File(FileUtils.SDCARD_PATH + "yulu.apk");
					} else {
						file = new File(getFilesDir().getPath() + "/yulu.apk");
					}
					if (file.exists()) {
						startActivity(openFile(file));
					}

					Toast.makeText(DownLoadService.this, "下载完毕", Toast.LENGTH_SHORT)
							.show();
					stopSelf();
				}
				super.handleMessage(msg);
			}

		};

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system passes a null intent when it restarts a sticky service; there is no URL to
		// download then.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		_progress = 0;
		apkurl = intent.getStringExtra("apkurl");
		System.out.println("Downapkurl---"+apkurl);
		filesize = intent.getLongExtra("filesize", 0);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("appName", "yulu.apk"));
					InputStream is = Httputils.post(apkurl, params);
					FileOutputStream os;
					if (FileUtils.hasSDCard()) {
						File file = FileUtils.newFile(FileUtils.SDCARD_PATH
								+ "yulu.apk");
						os = new FileOutputStream(file);
					} else {
						os = openFileOutput("yulu.apk", MODE_PRIVATE);

					}
					byte[] buffer = new byte[10240];
					int len;
					// For each chunk of up to 10240 bytes, posts the new running total, pauses 50
					// ms, then appends the chunk to the file.
					while ((len = is.read(buffer)) != -1) {
						Message message = new Message();
						_progress += len;
						Thread.sleep(50);
						message.arg1 = _progress;
						handler.sendMessage(message);
						os.write(buffer, 0, len);
						os.flush();
					}
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
		// Returns the Service default instead of an explicit restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	private void addNotificaction() {
		notification = new Notification(R.drawable.m_download, "下载进度",
				System.currentTimeMillis());
		notification.icon = R.drawable.m_download;
		notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.download_layout);
		notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		notification.contentView.setTextViewText(R.id.tv, "进度" + _progress
				+ "%");
		// Tapping the notification opens the installer for the same path that the download writes
		// to.
		notification.contentIntent = PendingIntent.getActivity(this, 0,
				openFile(new File(FileUtils.hasSDCard() ? FileUtils.SDCARD_PATH + "yulu.apk"
						: getFilesDir().getPath() + "/yulu.apk")), 0);
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}

	private Intent openFile(File filePath) {
		Log.e("OpenFile", filePath.getName());
		Intent intent = new Intent();
		// Needed because the activity is started from a Service context rather than an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(filePath),
				"application/vnd.android.package-archive");
		return intent;
	}

}
