package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestVersionDTO;
import com.cysalio.mitenoapp.dto.ResponseVersionDTO;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutActivity extends BaseActivity {
	private TextView txt_title;
	private ImageView img_back;
	private ListView rlv;
	/**
	 * Rows for the menu. Each map holds only the key "name", which the adapter binds to the item's
	 * text view.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	private TextView txt_version, txt_right;
	private MyAlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("系统信息");
		dialog = new MyAlertDialog(AboutActivity.this);
		dialog.setMessage("是否要更新应用？");
		dialog.setTitle("版本更新");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		rlv = (ListView) findViewById(R.id.rlv_info);
		txt_version = (TextView) findViewById(R.id.txt_version);
		txt_right = (TextView) findViewById(R.id.txt_right);
		// txt_version and txt_right must be looked up before this call, because setAppInfo writes
		// to them. prepareData has to run after it, because setAppInfo also clears list.
		setAppInfo();
		prepareData();

		// The adapter is built after list is filled, so the three rows show without a later
		// notifyDataSetChanged call.
		adapter = new SimpleAdapter(AboutActivity.this, list,
				R.layout.about_items, new String[] { "name" },
				new int[] { R.id.txt_aboutitem });

		rlv.setAdapter(adapter);
		rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView txtItem = (TextView) view
						.findViewById(R.id.txt_aboutitem);
				// Rows are matched by their displayed text, not by position, so these labels must
				// stay identical to the strings in prepareData or a click does nothing.
				String tagName = txtItem.getText().toString();
				if ("服务协议".equals(tagName)) {
					Intent intent = new Intent(AboutActivity.this,
							ReadingActivity.class);
					startActivity(intent);
				} else if ("功能介绍".equals(tagName)) {
					Intent intent = new Intent(AboutActivity.this,
							SteeingIntroduceActivity.class);
					startActivity(intent);
				} else if ("版本升级".equals(tagName)) {
					updateAPK();
				}
			}
		});
	}

	private void prepareData() {
		list.clear();
		String[] strings = new String[] { "功能介绍", "服务协议", "版本升级" };
		for (int x = 0; x < strings.length; x++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", strings[x]);
			list.add(map);
		}
	}

	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void setAppInfo() {
		try {
			list.clear();
			PackageManager packageManager = getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			String appName = (String) packInfo.applicationInfo
					.loadLabel(packageManager);
			String versionName = packInfo.versionName;
			int versionCode = packInfo.versionCode;
			String packageName = packInfo.packageName;

			txt_version.setText("版本号：" + versionName);
			txt_right.setText("版权所有：示例公司");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void updateAPK() {
		// Every path of the thread below ends by sending a code, and handleMessage closes this
		// progress indicator for any code. The codes are 100 with the response when a newer
		// version exists, 101 when the app is current, -100 when the response is missing or its
		// result code isn't 1, and -1 on any exception.
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int version = getVersionName();
					RequestVersionDTO requestVersionDTO = new RequestVersionDTO();
					requestVersionDTO.setDeviceId(application.getDeviceId_2());
					requestVersionDTO.setUserId(application.getUserId_2());
					requestVersionDTO.setModuleCode("1007");
					// The version sent is the integer versionCode (for example 12), not the
					// versionName shown on screen.
					requestVersionDTO.setVersion(version);
					String result = requestByPost("http://app.example/yulu/upgrade.do",
							encoder(requestVersionDTO));
					ResponseVersionDTO responseDTO = parserJson(result,
							ResponseVersionDTO.class);
					if (responseDTO != null
							&& responseDTO.getResultCode() == 1) {
						if (responseDTO.isIsnew()) {
							Message message = new Message();
							message.what = 100;
							message.obj = responseDTO;
							handler.sendMessage(message);
						} else {

							handler.sendEmptyMessage(101);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();

	}

	/**
	 * Returns the installed versionCode. A NameNotFoundException propagates to the catch in
	 * updateAPK's thread, which sends -1.
	 */
	private int getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		// 获取packagemanager的实例
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		int version = packInfo.versionCode;
		return version;
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -100:
			showMsg("网络异常,请重试!");
			break;
		case 100:
			if (msg.obj != null && msg.obj instanceof ResponseVersionDTO) {
				downloadApk((ResponseVersionDTO) msg.obj);
			}
			break;
		case 101:
			showMsg("^_^ 已经是最新版本了！^_^");
			break;
		// The -1 sent after a failed request lands here; it only closes the progress indicator and
		// shows no message.
		default:
			break;
		}
		dissmissProgress();
	}

	private void downloadApk(ResponseVersionDTO versionDTO) {
		// Copied into a final local so the positive-click listener below can pass it to
		// DownLoadService as the "filesize" extra.
		final long filesize = versionDTO.getSize();
		// Each time a newer version is reported, fresh listeners are set on the single dialog
		// created in onCreate.
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {

			@Override
			public void OnClick(View v, android.app.AlertDialog dialog) {
				// Each button logs its own analytics event id before it closes the dialog.
				MobclickAgent.onEvent(AboutActivity.this, "1075");
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				MobclickAgent.onEvent(AboutActivity.this, "1074");
				Intent intent = new Intent();
				// 传递下载apk的地址和大小
				intent.putExtra("apkurl", "http://download.example/yulu.apk");
				intent.putExtra("filesize", filesize);
				intent.setClass(AboutActivity.this, DownLoadService.class);
				startService(intent);
				dialog.dismiss();
			}
		});
		dialog.showAlertDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so analytics counts the time this screen is in
		// the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
