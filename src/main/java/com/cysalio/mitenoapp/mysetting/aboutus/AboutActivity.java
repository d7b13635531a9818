package com.cysalio.mitenoapp.mysetting.aboutus;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestVersionDTO;
import com.cysalio.mitenoapp.dto.ResponseVersionDTO;
import com.cysalio.mitenoapp.utils.downapk.downapknew.DownloadService;
import com.cysalio.mitenoapp.widget.MyAlertDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

//关于
public class AboutActivity extends BaseActivity {

	private ImageView img_back;
	private ListView rlv;
	/**
	 * Backing rows for the SimpleAdapter; each map holds one entry under the key "name", which the
	 * adapter binds to txt_aboutitem.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private TextView txt_version, txt_right;
	private SimpleAdapter adapter;
	/**
	 * Created once in onCreate with a fixed title and message; downloadApk replaces its click
	 * handlers each time an update is offered.
	 */
	private MyAlertDialog dialog;
	private TextView txt_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("系统信息");
		dialog = new MyAlertDialog(this);
		dialog.setMessage("是否要更新应用？");
		dialog.setTitle("版本更新");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		rlv = (ListView) findViewById(R.id.rlv_info);
		txt_version = (TextView) findViewById(R.id.txt_version);
		txt_right = (TextView) findViewById(R.id.txt_right);
		// setAppInfo clears list before prepareData fills it, so this order leaves exactly the
		// three menu rows; swapping the two calls would leave the list empty.
		setAppInfo();
		prepareData();
		adapter = new SimpleAdapter(this, list,
				R.layout.about_items, new String[] { "name" },
				new int[] { R.id.txt_aboutitem });
		rlv.setAdapter(adapter);
		rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Dispatches on the displayed text rather than the position, so each branch works
				// only while its string matches the one in prepareData exactly.
				String tv_content = ((TextView) view
						.findViewById(R.id.txt_aboutitem)).getText().toString();
				if ("服务协议".equals(tv_content)) {
					Intent intent = new Intent(AboutActivity.this,
							ReadingActivity.class);
					startActivity(intent);
				} else if ("功能介绍".equals(tv_content)) {
					Intent intent = new Intent(AboutActivity.this,
							SteeingIntroduceActivity.class);
					startActivity(intent);
				} else if ("版本升级".equals(tv_content)) {
					Intent intent = new Intent(AboutActivity.this,
							DownloadService.class);
					// The binder arrives asynchronously in onServiceConnected, so mDownloadBinder
					// may still be null when updateAPK's result comes back; the positive click
					// checks for that.
					startService(intent);
					bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
					updateAPK();
				}
			}
		});

	}

	private void prepareData() {
		list.clear();
		String[] array = new String[] { "功能介绍", "服务协议", "版本升级" };
		for (int i = 0; i < array.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", array[i]);
			list.add(map);
		}
	}

	private void setAppInfo() {
		try {
			list.clear();
			PackageManager pm = getPackageManager();
			// Flags 0 requests only basic package info; a NameNotFoundException leaves both text
			// views unchanged.
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			String appName = (String) pi.applicationInfo.loadLabel(pm);
			String versionName = pi.versionName;
			int versionCode = pi.versionCode;
			String packageInfo = pi.packageName;
			txt_version.setText("版本号：" + versionName);
			txt_right.setText("版权所有：示例企业");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private DownloadService.DownloadBinder mDownloadBinder;
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mDownloadBinder = (DownloadService.DownloadBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the binder here makes the progress filter and the positive click skip their
			// work once the service disconnects.
			mDownloadBinder = null;
		}
	};

	private void updateAPK() {
		// The network request runs off the main thread, and results come back only as handler
		// messages: 100 with the response attached, 101 when already current, -100 on a null
		// response or a result code other than 1, and -1 on any exception.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int version = getVersionName();
					RequestVersionDTO requestDTO = new RequestVersionDTO();
					requestDTO.setDeviceId(application.getDeviceId_2());
					requestDTO.setUserId(application.getUserId_2());
					requestDTO.setModuleCode("1007");
					// The request carries the integer versionCode from getVersionName, not the
					// versionName shown in txt_version.
					requestDTO.setVersion(version);
					String requestJson = encoder(requestDTO);
					String reponse = requestByPost("http://app.vendor.example/app/upgrade.do", requestJson);
					ResponseVersionDTO responseDTO = parserJson(reponse,
							ResponseVersionDTO.class);
					if (responseDTO == null
							|| responseDTO.getResultCode() != 1) {
						handler.sendEmptyMessage(-100);
						return;
					}
					if (responseDTO.isIsnew()) {
						Message msg = new Message();
						msg.what = 100;
						msg.obj = responseDTO;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(101);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	private int getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionCode;
	}

	@Override
	protected void handleMessage(Message msg) {
		// Code -1 from an exception falls to default and shows no message; every code still
		// reaches dissmissProgress below.
		switch (msg.what) {
			case 100:
				if (msg.obj != null && msg.obj instanceof ResponseVersionDTO) {
					ResponseVersionDTO responseVersionDTO = (ResponseVersionDTO) msg.obj;
					downloadApk(responseVersionDTO);
				}
				break;
			case 101:
				showMsg("^_^ 已经是最新版本了！^_^");
				break;
			case -100:
				showMsg("网络异常,请重试!");
				break;
			default:
				break;
		}
		dissmissProgress();
	}

	private void downloadApk(ResponseVersionDTO responseDTO) {
		responseDTO.getSize();
		// Both handlers are set before the dialog is shown, replacing any set by an earlier offer
		// on the shared dialog.
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				umengEvent("1075");
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				umengEvent("1074");
				// If the service has not connected yet, accepting only dismisses the dialog and no
				// download starts.
				if (mDownloadBinder != null) {
					mDownloadBinder.setInstallMode(false);
					final long downloadId = mDownloadBinder.startDownload("http://download.vendor.example/app.apk");
					startCheckProgress(downloadId);
				}
				dialog.dismiss();
			}
		});
		dialog.showAlertDialog();
	}

	private void startCheckProgress( final long downloadId) {
		// Polls every 200 ms after a 100 ms delay on the io scheduler. Ticks are dropped while no
		// binder is bound. takeUntil passes the first value at or above 100 and then completes,
		// and distinct drops repeated percentages, so readings of 30, 30, 55, 100 reach the
		// observer as 30, 55, 100.
		Observable.interval(100, 200, TimeUnit.MILLISECONDS, Schedulers.io())
				.filter(tick -> {
					return mDownloadBinder != null;
				})
				.map(tick -> {
					return mDownloadBinder.getProgress(downloadId);
				})
				.takeUntil(progress -> {
					return progress >= 100;
				})
				.distinct()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ProgressObserver());
	}

	/**
	 * Holds the subscription to the progress poll, set in onSubscribe.
	 */
	private Disposable mDisposable;

	private class ProgressObserver implements Observer<Integer> {

		@Override
		public void onSubscribe(Disposable d) {
			mDisposable = d;
		}

		@Override
		public void onNext(Integer integer) {
		}

		@Override
		public void onError(Throwable e) {
			e.printStackTrace();
			Toast.makeText(AboutActivity.this, "网络异常，请重新下载！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete() {
			Toast.makeText(AboutActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
		}
	}
}
