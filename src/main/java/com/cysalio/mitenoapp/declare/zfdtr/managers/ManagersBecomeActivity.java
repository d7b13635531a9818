/*
 * Lists 致富带头人 application counts per region for managers and lets them drill down into a region.
 * onCreate picks the region, either from a CountApply passed under "mr_reginid" or from the
 * application's own region code. requestData then posts it on a background thread and hands the
 * parsed reply to handleMessage through the handler with codes 44, 45 or -1. handleMessage refills
 * the shared list that the adapter shows. Tapping a row passes that row's CountApply on under the
 * same "mr_reginid" key.
 */
package com.cysalio.mitenoapp.declare.zfdtr.managers;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 管理人员处理带头人申请列表
 */
public class ManagersBecomeActivity extends BaseActivity {
	/**
	 * Written on the main thread in onCreate before the request thread starts, then read by that
	 * thread when building the request.
	 */
	private String regionId = "";
	private List<CountApply> list;
	private ListView listView;
	private ManagersBecomeNumberAdapter adapter;
	private TextView emptyTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.become_manager_number);
		titleBar();
		listView = (ListView) findViewById(R.id.lV_becomeNumber);
		Bundle b = this.getIntent().getExtras();
		CountApply mr_countApply = (CountApply) b.getSerializable("mr_reginid");
		if (mr_countApply != null) {
			regionId = mr_countApply.getRegionId();
			// Reached when a higher-level list opened this screen for one of its regions.
			showMsg("进入:" + mr_countApply.getCaption());
		} else {
			regionId = application.getRegionCode();
		}
		list = new ArrayList<CountApply>();
		adapter = new ManagersBecomeNumberAdapter(ManagersBecomeActivity.this, list);
		listView.setAdapter(adapter);
		RelativeLayout emptyLay = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// Without a network connection no request is made, and the empty view stays on the offline
		// text.
		if (NetState.isAvilable(ManagersBecomeActivity.this)) {
			emptyTxt.setText("加载中...");
			requestData();
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		listView.setEmptyView(emptyLay);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				CountApply countApply = (CountApply) parent.getItemAtPosition(position);
				// A region with no applications is not opened, so the next screen is never shown
				// empty.
				if (countApply.getCountPerson() == 0) {
					showMsg("该地区没有申请");
				} else {
					Intent intent = new Intent();
					String zz = countApply.getRegionId().toString();
					// The region id must be at least 12 characters long, or substring throws. When
					// characters 9–11 are "000" the row opens ManagersBecomeTwoActivity; any other
					// value opens ManagersBecomeListActivity.
					String XC = zz.substring(9, 12);
					if ("000".equals(XC)) {//XC是村级的id
						intent.setClass(ManagersBecomeActivity.this, ManagersBecomeTwoActivity.class);
					} else {
						intent.setClass(ManagersBecomeActivity.this, ManagersBecomeListActivity.class);
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("mr_reginid", countApply);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
	}

	private void titleBar() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("致富带头人");
		ImageView back = (ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// The network is checked again here so a direct call still returns early when offline.
		if (!NetState.isAvilable(this))
			return;
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestCountapplyDTO requestDTO = new RequestCountapplyDTO();
				requestDTO.setDeviceId(application.getDeviceId_2());
				requestDTO.setUserId(application.getUserId_2());
				requestDTO.setRegionId(regionId);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("jsonData", encoder(requestDTO));
				String retMsg = requestByPost("http://app.example/yulu/countBerichApply.do", hashMap);
				System.out.println("---" + retMsg);
				ResponseCountapplyDTO responseDTO = parserJson(retMsg, ResponseCountapplyDTO.class);
				// A reply that cannot be parsed, or a result code other than 1, is reported as -1
				// with no payload.
				if (responseDTO == null
						|| responseDTO.getResultCode() != 1) {
					handler.sendEmptyMessage(-1);
					return;
				}
				Message message = Message.obtain();
				// A non-null message in the reply takes precedence: it is sent as 45 even though
				// the result code was 1, and the list is not updated.
				if (responseDTO.getMessage() != null) {
					message.obj = responseDTO.getMessage();
					message.what = 45;
				} else {
					message.obj = responseDTO;
					message.what = 44;
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 44://成功
				// The type check guards against a 44 carrying a different object.
				if (msg.obj != null && msg.obj instanceof ResponseCountapplyDTO) {
					ResponseCountapplyDTO responseDTO = (ResponseCountapplyDTO) msg.obj;
					list.clear();
					// Replaces the old rows rather than appending to them, so a repeated response
					// does not duplicate entries.
					list.addAll(responseDTO.getCountApplyList());
					// Changed only after a successful load, so an empty result shows "暂无数据"
					// instead of the loading text.
					emptyTxt.setText("暂无数据");
					adapter.notifyDataSetChanged();
				}
				break;
			case 45://失败返回实体
				emptyTxt.setText("网络错误，加载失败");
				if (msg.obj != null) {
					showMsg(msg.obj.toString());
				} else {
					showMsg("未知错误!请重试");
				}
				break;
			case -1://失败没有返回实体
				emptyTxt.setText("网络错误，加载失败");
				showMsg("数据加载失败");
				break;

			default:
				break;
		}
		// Runs after every message code, including unknown ones, so the progress indicator is
		// always dismissed.
		this.dissmissProgress();
	}

}
