/*
 * Downloads an APK from the URL given by the starting intent and shows its progress in a custom
 * notification. A worker thread posts to the URL, writes the response to yulu.apk on the SD card
 * or in private app storage, and sends the running byte count to a Handler. The Handler redraws
 * the progress bar and, when the count equals the expected size, opens the package installer on
 * the file and stops the service. A failure message (-100) instead shows a retry dialog.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetStateDown;
import com.cysalio.mitenoapp.widget.MyAlertDialogDown;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DownLoadService_back extends Service {

	// 地址
	private String apkurl;
	/**
	 * Created once in addNotificaction; each progress update replaces its contentView and reposts
	 * it under NOTIFICATION_ID.
	 */
	private Notification notification = null;
	private NotificationManager manager = null;
	/**
	 * Cumulative bytes read, reset to 0 at the start of each download and advanced only by the
	 * worker thread.
	 */
	private int _progress = 0;
	private Handler handler;
	private static final int NOTIFICATION_ID = 18;
	/**
	 * Expected size in bytes from the intent's filesize extra; completion is detected only when
	 * the byte count equals this exactly.
	 */
	private long filesize;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate() {
		super.onCreate();
		// The notification and manager must exist before any message arrives, because
		// handleMessage writes into both.
		addNotificaction();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 下载失败
				if (msg.what == -100) {
					logOut();
				} else {
					// Avoids dividing by zero when the intent carried no size.
					if (filesize == 0) {
						filesize = 1;
					}
					// 进度条百分比
					int pro = (int) ((msg.arg1 * 1.0 / filesize) * 100);
					// 更新进度
					notification.contentView = new RemoteViews(
							getApplication().getPackageName(),
							R.layout.download_layout);
					// For example, 512000 of 1024000 bytes gives pro = (512000 * 1.0 / 1024000) *
					// 100 = 50 on the 0–100 bar.
					notification.contentView.setProgressBar(R.id.pb, 100, pro,
							false);
					notification.contentView.setTextViewText(R.id.tv, "进度" + pro
							+ "%");
					manager.notify(NOTIFICATION_ID, notification);
					// 下载成功
					if (msg.arg1 == filesize) {
						// Reached only when a progress message carries exactly filesize bytes; a
						// response of any other length never opens the installer or stops the
						// service.
						_progress = (int) filesize;
						// 下载完成后 自动安装
						File file;
						// Chooses the same location the worker thread wrote to, so the install
						// intent opens the downloaded file.
						if (FileUtils.hasSDCard()) {
							file = new File(FileUtils.SDCARD_PATH + "yulu.apk");
						} else {
							file = new File(getFilesDir().getPath()
									+ "/yulu.apk");
						}
						if (file.exists()) {
							Intent intent = openFile(file);
							startActivity(intent);
						}
						Toast.makeText(DownLoadService_back.this, "下载完毕",
								Toast.LENGTH_SHORT).show();
						// 关闭 Service
						stopSelf();
					}
					super.handleMessage(msg);
				}
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.Down(intent);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 网络错误时提示是否重新下载
	 */
	private void logOut() {
		// The positive button calls Down(), which reuses apkurl and filesize from the last start
		// command instead of reading an intent.
		MyAlertDialogDown dialog = new MyAlertDialogDown(this);
		dialog.setMessage("网络错误是否重新下载？");
		dialog.setOnNagativeClick(new MyAlertDialogDown.OnNagativeClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialogDown.OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				DownLoadService_back.this.Down();
			}
		});
		dialog.showAlertDialog();
	}

	/**
	 * Resets the counter and stores the URL and size for later retries, then does network and file
	 * work on a new thread. Notification work is left to the handler through messages. No network
	 * or a SocketException while reading sends -100; other exceptions are only printed.
	 */
	private void Down(final Intent intent) {
		_progress = 0;
		apkurl = intent.getStringExtra("apkurl");
		filesize = intent.getLongExtra("filesize", 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!NetStateDown.isAvilabledown(DownLoadService_back.this)) {
						handler.sendEmptyMessage(-100);
					} else {
						List<NameValuePair> params = new ArrayList<NameValuePair>();

						params.add(new BasicNameValuePair("appName", "yulu.apk"));
						// 开始下载
						InputStream inputStream = Httputils.post(apkurl, params);
						// 遍历流将文件写入到sdcard
						FileOutputStream os = null;
						if (FileUtils.hasSDCard()) {
							// 取得文件的绝对路径
							File file = FileUtils.newFile(FileUtils.SDCARD_PATH
									+ "yulu.apk");
							os = new FileOutputStream(file);
						} else {
							// Without an SD card the file goes to private app storage, the same
							// path that handleMessage and addNotificaction open.
							os = openFileOutput("yulu.apk",
									Context.MODE_PRIVATE);
						}
						try {
							byte[] b = new byte[1024 * 10];
							int length = -1;
							while ((length = inputStream.read(b)) != -1) {
								// Each chunk of up to 10240 bytes sends a message whose arg1 is
								// the running total; the 50 ms sleep delays the next read and
								// update.
								Message message = new Message();
								_progress += length;
								Thread.sleep(50);
								message.arg1 = _progress;
								// 发送给handler 当前进度
								handler.sendMessage(message);
								os.write(b, 0, length);
								os.flush();
							}
							os.close();
						} catch (SocketException e) {
							handler.sendEmptyMessage(-100);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Retry path used by the dialog, with the same loop as Down(Intent); it relies on an earlier
	 * onStartCommand having set apkurl and filesize.
	 */
	private void Down() {
		_progress = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!NetStateDown.isAvilabledown(DownLoadService_back.this)) {
						handler.sendEmptyMessage(-100);
					} else {
						List<NameValuePair> params = new ArrayList<NameValuePair>();

						params.add(new BasicNameValuePair("appName", "yulu.apk"));
						// 开始下载
						InputStream inputStream = Httputils.post(apkurl, params);
						// 遍历流将文件写入到sdcard
						FileOutputStream os = null;
						if (FileUtils.hasSDCard()) {
							// 取得文件的绝对路径
							File file = FileUtils.newFile(FileUtils.SDCARD_PATH+ "yulu.apk");
							os = new FileOutputStream(file);
						} else {
							os = openFileOutput("yulu.apk",Context.MODE_PRIVATE);
						}
						try {
							byte[] b = new byte[1024 * 10];
							int length = -1;
							while ((length = inputStream.read(b)) != -1) {
								Message message = new Message();
								_progress += length;
								Thread.sleep(50);
								message.arg1 = _progress;
								// 发送给handler 当前进度
								handler.sendMessage(message);
								os.write(b, 0, length);
								os.flush();
							}
							os.close();
						} catch (SocketException e) {
							handler.sendEmptyMessage(-100);
						}
						os.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void addNotificaction() {
		// 创建新的Notification，R.drawable.m_download是放在通知栏上的图标
		notification = new Notification(R.drawable.m_download, "下载进度",
				System.currentTimeMillis());

		// 指定一个自定义的View
		// 第一个参数是包的名字
		// 第二个参数是layout的名字
		notification.icon = R.drawable.m_download;
		notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.download_layout);
		notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		notification.contentView.setTextViewText(R.id.tv, "进度" + _progress
				+ "%");
		// Tapping the notification opens the installer on the download path chosen when the
		// notification is created.
		PendingIntent intent = PendingIntent.getActivity(
				DownLoadService_back.this, 0, this.openFile(new File(
						FileUtils.hasSDCard() ? FileUtils.SDCARD_PATH + "yulu.apk"
								: getFilesDir().getPath() + "/yulu.apk")), 0);
		notification.contentIntent = intent;
		// 主要标识notification的标识，通过notificationID来进行操作
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Builds a view intent with the package-archive MIME type; the new-task flag is required
	 * because the activity is started from a service rather than an activity.
	 */
	private Intent openFile(File file) {
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置启动的栈为新的栈空间。
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		return intent;
	}
}
