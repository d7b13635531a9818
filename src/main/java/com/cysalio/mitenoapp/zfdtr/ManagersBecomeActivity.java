/*
 * Lists application counts per region for the leader programme. onCreate takes the region from the
 * "mr_reginid" extra, or from the application's region code when the extra holds no record. It
 * binds an adapter to a shared list and, when the network is up, calls requestData. requestData
 * posts on a background thread and reports the outcome to handleMessage through message codes 44,
 * 45 and -1. handleMessage refreshes the list or shows an error, then dismisses the progress
 * dialog. Tapping a region with applications opens a deeper list screen chosen by that region's
 * id.
 */
package com.cysalio.mitenoapp.zfdtr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestCountapplyDTO;
import com.cysalio.mitenoapp.dto.ResponseCountapplyDTO;
import com.cysalio.mitenoapp.entity.CountApply;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagersBecomeActivity extends BaseActivity {
	private List<CountApply> list;
	private ManagersBecomeNumberAdapter adapter;
	private ListView listView;
	private TextView emptyTxt;
	private String regionId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.become_manager_number);
		titleBar();
		listView = (ListView) findViewById(R.id.lV_becomeNumber);
		// 获取地区id
		CountApply regi = (CountApply) getIntent().getExtras().getSerializable(
				"mr_reginid");
		// The same extra key is used when drilling further down, so this screen can be reopened
		// for a sub-region.
		if (regi != null) {
			regionId = regi.getRegionId();
			String caption1 = regi.getCaption();
			showMsg("进入:" + caption1);
		} else {
			regionId = application.getRegionCode();
		}

		list = new ArrayList<>();
		adapter = new ManagersBecomeNumberAdapter(this, list);
		listView.setAdapter(adapter);
		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		if (NetState.isAvilable(this)) {
			emptyTxt.setText("加载中...");
			requestData();
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The empty view shows emptyTxt, whose text tracks loading, failure or no-data states.
		listView.setEmptyView(view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CountApply yFunds = (CountApply) parent
						.getItemAtPosition(position);
				// Regions with zero applications stop here and start nothing.
				if (yFunds.getCountPerson() == 0) {
					showMsg("该地区没有申请");
				} else {
					Intent intent = new Intent();
					// Characters 9 to 11 of the region id decide the next screen: "000" opens
					// ManagersBecomeTwoActivity, anything else opens ManagersBecomeListActivity.
					// Ids shorter than 12 characters throw StringIndexOutOfBoundsException.
					String regin_5 = yFunds.getRegionId().toString()
							.substring(9, 12);

					if (!"000".equals(regin_5)) {
						intent.setClass(ManagersBecomeActivity.this,
								ManagersBecomeListActivity.class);
					} else {
						intent.setClass(ManagersBecomeActivity.this,
								ManagersBecomeTwoActivity.class);
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("mr_reginid", yFunds);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
	}

	private void titleBar() {
		TextView titleTxt = (TextView) findViewById(R.id.txt_title);
		titleTxt.setText("致富带头人");
		ImageView backImg = (ImageView) findViewById(R.id.img_back);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void requestData() {
		if (NetState.isAvilable(this)) {// 网络检查
			showProgress("加载中....");

			// The POST runs off the UI thread; results reach the views only through the handler
			// messages.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 创建请求对象
					RequestCountapplyDTO request = new RequestCountapplyDTO();
					// 创建请求参数
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionId);

					HashMap<String, String> param = new HashMap<>();
					param.put("jsonData", encoder(request));
					// 发送请求
					String result = requestByPost("http://app.example/service/countBerichApply.do", param);
					System.out.println("---" + result);
					ResponseCountapplyDTO response = (ResponseCountapplyDTO) parserJson(
							result, ResponseCountapplyDTO.class);

					// resultCode 1 with a non-null message becomes code 45, and the message is
					// shown as an error. resultCode 1 without a message becomes code 44 and
					// carries the response. A parse failure or any other code sends -1.
					if (response != null && response.getResultCode() == 1) {
						Message mesge = Message.obtain();
						if (response.getMessage() != null) {
							mesge.obj = response.getMessage();
							mesge.what = 45;
						} else {
							mesge.obj = response;
							mesge.what = 44;
						}
						handler.sendMessage(mesge);

					} else {
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 44:
			if (msg.obj != null && msg.obj instanceof ResponseCountapplyDTO) {
				ResponseCountapplyDTO resoponse = (ResponseCountapplyDTO) msg.obj;

				// The list is refilled in place because the adapter holds this same list instance.
				list.clear();
				list.addAll(resoponse.getCountApplyList());
				// Shown only if the returned list is empty, since the empty view is visible only
				// then.
				emptyTxt.setText("暂无数据");
				adapter.notifyDataSetChanged();
			}
			break;

		case 45:
			emptyTxt.setText("网络错误，加载失败");
			if (msg.obj != null) {
				showMsg(msg.obj.toString());
			} else {
				showMsg("未知错误!请重试");
			}
			break;

		case -1:
			emptyTxt.setText("网络错误，加载失败");
			showMsg("数据加载失败");
			break;
		}

		// Runs for every message code, including ones no case handles, so the progress dialog
		// always closes.
		dissmissProgress();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
