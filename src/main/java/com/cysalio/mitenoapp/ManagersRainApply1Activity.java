/*
 * Lists fund entries for one region and lets the user drill into a sub-region. onCreate takes the
 * region from the "mr_reginid" extra, or from the application's region code when that extra is
 * null. It binds an adapter over the shared list and calls requestData when a network is
 * available. requestData posts the region from a worker thread and passes the parsed reply to
 * handleMessage as code 44 (data), 45 (server text) or -1 (failure). A tapped row is forwarded,
 * under the same extra, to either the village screen or ManagersRainApply2Activity, so the two
 * region screens alternate while drilling down.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.ManagersRainApplyAdapter;
import com.cysalio.mitenoapp.dto.RequestYuluFundsDTO;
import com.cysalio.mitenoapp.dto.ResponseYuluFundsDTO;
import com.cysalio.mitenoapp.entity.YuluFunds;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagersRainApply1Activity extends BaseActivity {

	private ManagersRainApplyAdapter adapter; // 适配器
	private List<YuluFunds> list; // 列表数据源
	private String regionId = ""; // 地区编号
	private TextView emptyTxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managers_rainapply_layout2);
		
		titleBar();
		// getExtras() is dereferenced directly, so this screen must be started with an extras
		// bundle even when that bundle holds no region.
		YuluFunds regi = (YuluFunds) getIntent().getExtras().getSerializable(
				"mr_reginid");
		if (regi != null) {
			regionId = regi.getRegionId();
			String caption1 = regi.getCaption();
			// Toasts the caption of the region just entered.
			showMsg("进入:"+caption1);
		} else {
			regionId = application.getRegionCode();// 若无传递地区默认当前登录地区

		}

		ListView listView = (ListView) findViewById(R.id.listView_mamo);
		list = new ArrayList<YuluFunds>();
		adapter = new ManagersRainApplyAdapter(this, list);
		listView.setAdapter(adapter);
		// The empty view shows emptyTxt, whose text follows the load state: loading, no network,
		// no data or load failure.
		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		if (NetState.isAvilable(this)) {
			emptyTxt.setText("加载中...");
			requestData();
		}else{
			emptyTxt.setText("没有有效的网络连接！"); //若没网络视图显示提示
		}
		listView.setEmptyView(view);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				YuluFunds yFunds = (YuluFunds) parent
						.getItemAtPosition(position);
				// A region with no applicants opens nothing.
				if (yFunds.getCountPerson() == 0) {
					showMsg("该地区没有申请");
				} else {
					Intent intent=new Intent();					
					// Characters 9 to 11 of the region id choose the next screen, so ids must have
					// at least 12 characters or substring throws. If those characters are "000",
					// the next region screen opens; any other value opens the village screen.
					String regin_5=yFunds.getRegionId().toString().substring(9, 12);
					if (!"000".equals(regin_5)) {
						intent.setClass(ManagersRainApply1Activity.this, ManagersRainVillageActivity.class);
					} else {
						intent.setClass(ManagersRainApply1Activity.this, ManagersRainApply2Activity.class);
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
		((TextView) this.findViewById(R.id.txt_title)).setText("扶贫资金");
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ManagersRainApply1Activity.this.finish();
			}
		});
	}

	
	/**
	 * 数据请求
	 */
	private void requestData() {
		// Checked again even though onCreate already tested it; when false, no progress is shown.
		if (NetState.isAvilable(this)) {
			showProgress("加载中....");
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestYuluFundsDTO request = new RequestYuluFundsDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionId);
					HashMap<String, String> param = new HashMap<String, String>();
					// The request DTO is encoded and sent as the single form field jsonData.
					param.put("jsonData", encoder(request));
					String result = requestByPost("http://app.agri-platform.example/yulu/yulufund.do", param);
					System.out.println("---"+result);
					ResponseYuluFundsDTO response = parserJson(result,ResponseYuluFundsDTO.class);
					
					if (response != null && response.getResultCode() == 1) {
						Message mesge = Message.obtain();
						// A non-null message turns even a result code of 1 into code 45, so the
						// list is filled only when the message is null.
						if (response.getMessage() != null) {
							
							mesge.obj = response.getMessage();
							mesge.what = 45;
						} else {		
							mesge.obj = response;
							mesge.what = 44;
						}
						handler.sendMessage(mesge);
					}else {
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
		case 44: // 成功
			if (msg.obj != null && msg.obj instanceof ResponseYuluFundsDTO) {
				ResponseYuluFundsDTO resoponse = (ResponseYuluFundsDTO) msg.obj;
				list.clear();
				// The fund list must not be null here, because addAll would throw.
				list.addAll(resoponse.getYuluFundsList());
				// This text is visible only when the new list is empty.
				emptyTxt.setText("暂无数据");
				adapter.notifyDataSetChanged();
			}
			break;

		case 45: // 服务端返回提示信息
			emptyTxt.setText("网络错误，加载失败");
			if (msg.obj != null) {
				showMsg(msg.obj.toString());
			} else {
				showMsg("未知错误!请重试");
			}

			break;

		case -1: // 失败
			emptyTxt.setText("网络错误，加载失败");
			showMsg("数据加载失败");
			break;
		}
		// Runs after every code, including codes the switch does not match.
		dissmissProgress();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/** 友盟为页面进行统计 **/
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		/** 友盟为页面进行统计 **/
		MobclickAgent.onPause(this);
	}
}
