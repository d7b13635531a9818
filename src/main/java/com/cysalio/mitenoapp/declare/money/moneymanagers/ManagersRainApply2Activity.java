/*
 * Lists the fund records of a region, in the same way as ManagersRainApply1Activity. It reads the
 * YuluFunds record under "mr_reginid" from the launching intent, or falls back to the
 * application's region code. requestData posts that region on a background thread and hands the
 * result to handleMessage via handler. Row taps open ManagersRainApply1Activity or
 * ManagersRainVillageActivity, chosen from the tapped region id, and forward the tapped record.
 * Because of this, the two list activities can open each other in turn, each querying the region
 * it was given.
 */
package com.cysalio.mitenoapp.declare.money.moneymanagers;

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
import com.cysalio.mitenoapp.adapter.ManagersRainApplyAdapter;
import com.cysalio.mitenoapp.dto.RequestYuluFundsDTO;
import com.cysalio.mitenoapp.dto.ResponseYuluFundsDTO;
import com.cysalio.mitenoapp.entity.YuluFunds;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description 雨露资金地区列表
 */
public class ManagersRainApply2Activity extends BaseActivity {

	/**
	 * Shared with the adapter and only mutated in place, so adapter refreshes see new data without
	 * rebinding.
	 */
	private List<YuluFunds> list;
	private TextView emptyTxt;// 空视图显示
	private ManagersRainApplyAdapter adapter;
	/**
	 * Filled before requestData runs. The background thread reads it when building the request.
	 */
	private String regionId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managers_rainapply_layout2);
		titleBar();
		// Expects the launching intent to carry extras. A missing record inside them selects the
		// user's own region instead.
		YuluFunds yuluFunds = (YuluFunds) getIntent().getExtras().getSerializable("mr_reginid");
		if (yuluFunds != null) {
			regionId = yuluFunds.getRegionId();
			showMsg("进入:" + yuluFunds.getCaption());
		} else {
			regionId = application.getRegionCode();
		}
		ListView listView = (ListView) findViewById(R.id.listView_mamo);
		list = new ArrayList<YuluFunds>();
		adapter = new ManagersRainApplyAdapter(this, list);
		listView.setAdapter(adapter);

		RelativeLayout emptyLayout = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// Without a network no request is made, and the empty view keeps the no-connection text.
		if (NetState.isAvilable(this)) {
			emptyTxt.setText("加载中...");
			requestData();
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		listView.setEmptyView(emptyLayout);// 设置空列表视图
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				YuluFunds yuluFunds = (YuluFunds) parent.getItemAtPosition(position);
				/**
				 * 1、当前地区已申请人数为0，不能进入子地区
				 */
				if (yuluFunds.getCountPerson() == 0) {
					showMsg("该地区没有申请");
				} else {
					Intent intent = new Intent();
					// Characters 9 to 11 of the region id decide the target. "000" there leads
					// back to ManagersRainApply1Activity, and any other value leads to the village
					// screen. The id needs at least 12 characters.
					if (!"000".equals(yuluFunds.getRegionId().toString().substring(9, 12))) {
						intent.setClass(ManagersRainApply2Activity.this, ManagersRainVillageActivity.class);
					} else {
						intent.setClass(ManagersRainApply2Activity.this, ManagersRainApply1Activity.class);
					}
					Bundle bundle = new Bundle();
					// The key must match the one read in onCreate of both target screens shown
					// here.
					bundle.putSerializable("mr_reginid", yuluFunds);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 创建标题栏
	 */
	private void titleBar() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("雨露资金");
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void requestData() {
		if (!NetState.isAvilable(this)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestYuluFundsDTO requestDTO = new RequestYuluFundsDTO();
				requestDTO.setDeviceId(application.getDeviceId_2());
				requestDTO.setUserId(application.getUserId_2());
				requestDTO.setRegionId(regionId);
				HashMap<String, String> map = new HashMap<String, String>();
				// The request DTO goes out serialized by the inherited encoder as the single form
				// field "jsonData".
				map.put("jsonData", encoder(requestDTO));
				final String resp = requestByPost("http://api.example/yulu/yulufund.do", map);
				ResponseYuluFundsDTO responseDTO = null;
				// Result code 1 with a message becomes code 45 and result code 1 without a message
				// becomes code 44. A null parse or any other result code becomes -1.
				if ((responseDTO = parserJson(resp, ResponseYuluFundsDTO.class)) != null && responseDTO.getResultCode() == 1) {
					Message msg = Message.obtain();
					if (responseDTO.getMessage() != null) {
						msg.obj = responseDTO.getMessage();
						msg.what = 45;
					} else {
						msg.obj = responseDTO;
						msg.what = 44;
					}
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 44:
			// Checks the payload type before casting, then swaps the whole list content. Reloading
			// therefore never duplicates rows.
			if (msg.obj != null && msg.obj instanceof ResponseYuluFundsDTO) {
				ResponseYuluFundsDTO responseYuluFundsDTO = (ResponseYuluFundsDTO) msg.obj;
				list.clear();
				list.addAll(responseYuluFundsDTO.getYuluFundsList());
				emptyTxt.setText("暂无数据");
				adapter.notifyDataSetChanged();
			}
			break;
		case 45:
			emptyTxt.setText("网络错误，加载失败");
			if (msg.obj != null) {
				showMsg(msg.obj.toString());
			}else{
				showMsg("未知错误!请重试");
			}
			break;
		// Unlike ManagersRainApply1Activity, this case only updates the empty text and shows no
		// toast.
		case -1:
			emptyTxt.setText("网络错误，加载失败");
			break;
		default:
			break;
		}
		// Called after every message, whatever its code.
		dissmissProgress();
	}
}
