/*
 * Lists the aid applicants of one region fetched from the server and opens a detail screen for a
 * tapped applicant. The region id comes from the "mr_reginid" extra, or from the application when
 * that extra is absent. requestData posts the request on a worker thread and reports back through
 * handler messages. handleMessage refills the shared list, shows errors and dismisses the progress
 * dialog. A tap passes the chosen ApplicationPerson to ManagersRainFormActivity.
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

import com.cysalio.mitenoapp.adapter.ManagersRainVillageAdapter;
import com.cysalio.mitenoapp.dto.RequestYuluFundsDTO;
import com.cysalio.mitenoapp.dto.ResponseYuluFundsDTO;
import com.cysalio.mitenoapp.entity.ApplicationPerson;
import com.cysalio.mitenoapp.entity.YuluFunds;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 雨露资金-管理者-上报资金-雨露计划-应用
 * 
 */
public class ManagersRainVillageActivity extends BaseActivity {
	private TextView emptyTxt;
	private List<ApplicationPerson> list;
	private ManagersRainVillageAdapter adapter;
	private String regionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managers_rainvillage_layout);
		titleBar();

		// 获取上个页面传递的值
		YuluFunds regi = (YuluFunds) getIntent().getExtras().getSerializable("mr_reginid");
		if (regi != null) {
			regionId = regi.getRegionId();
			showMsg(regi.getCaption());
		} else {
			regionId = application.getRegionCode();
		}
		ListView listView = (ListView) findViewById(R.id.listView_mmv);
		list = new ArrayList<ApplicationPerson>();
		// The adapter holds this same list instance, so handleMessage refills it in place and
		// calls notifyDataSetChanged.
		adapter = new ManagersRainVillageAdapter(this, list);
		listView.setAdapter(adapter);

		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// Without a network no request is made, and the empty view keeps the offline text.
		if (NetState.isAvilable(this)) {
			emptyTxt.setText("加载中...");
			requestData();
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		listView.setEmptyView(view);
		// 列表项点击事件响应，跳转到详情
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 传递选中的申请人到雨露计划详情界面
				ApplicationPerson applys = (ApplicationPerson) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(ManagersRainVillageActivity.this, ManagersRainFormActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("mrform_funds", applys);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 标题栏
	 */
	private void titleBar() {
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText("扶贫资金");
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ManagersRainVillageActivity.this.finish();
			}
		});
	}

	/**
	 * 请求数据---根据行政区代码
	 */
	private void requestData() {
		// The worker builds the request from the device id, user id and regionId, then serialises
		// it with encoder. It posts the result as the single form field "jsonData".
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
					param.put("jsonData", encoder(request));
					String result = requestByPost("http://app.example/yulu/yulufund.do", param);
					ResponseYuluFundsDTO response = parserJson(result, ResponseYuluFundsDTO.class);
					// Result code 1 counts as answered. If the message field is non-null, it goes
					// on as code 45; otherwise the whole response goes on as 44. Any other code or
					// an unparsable result sends -1.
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
		case -1:
			emptyTxt.setText("网络错误，加载失败");
			break;
		case 44:
			if (msg.obj != null && msg.obj instanceof ResponseYuluFundsDTO) {
				ResponseYuluFundsDTO resoponse = (ResponseYuluFundsDTO) msg.obj;
				// The previous contents are replaced, not appended to.
				list.clear();
				list.addAll(resoponse.getApplicationsList());
				if (list.size() == 0) {
					emptyTxt.setText("暂无数据");
				} else {
					emptyTxt.setText("暂无数据");
				}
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
		default:
			break;
		}
		dissmissProgress();
	}

	@Override
	public void onResume() {
		// Starts the analytics session; onPause below ends it.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
