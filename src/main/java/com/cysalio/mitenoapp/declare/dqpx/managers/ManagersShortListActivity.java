/*
 * Lists individual short-term training applications for one region, reached from the region-count
 * screens with the tapped row under "mr_reginid". onCreate reads the region, attaches
 * ManagersShortListAdapter to a TrainApply list and sends the same request the count screens use.
 * The applications are taken from the response's taList rather than its count list. tclist is
 * stored in listTrainCati, and a tap sends both the chosen TrainApply and listTrainCati to
 * ManagersShortVillageActivity. The worker thread reports through codes 44, 45 and -1, and
 * handleMessage is the only place that fills the list.
 */
package com.cysalio.mitenoapp.declare.dqpx.managers;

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
import com.cysalio.mitenoapp.entity.TrainApply;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagersShortListActivity extends BaseActivity {
	private List<TrainApply> list;
	private String regionId;
	/**
	 * Created in onCreate and filled from tclist in the same handler step that adds the rows. Rows
	 * can only be tapped once they exist, so by then this has already received the loaded
	 * categories.
	 */
	private TrainTcWhole listTrainCati=null;	
	private TextView emptyTxt;
	private ManagersShortListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managers_rainvillage_layout);// 重用布局
		titleBar();

		Bundle bundle = getIntent().getExtras();
		CountApply f = (CountApply) bundle
				.getSerializable("mr_reginid");
		if (f != null) {
			// Set before requestData starts the worker thread that reads it.
			this.regionId = f.getRegionId();// 得到区域编号
			showMsg(f.getCaption());
		} else {
			this.regionId = application.getRegionCode();
		}

		ListView listview = (ListView) findViewById(R.id.listView_mmv);
		// 数据数组
		list = new ArrayList<TrainApply>();
		// Created before the request starts, so the response handler has an object to put tclist
		// into.
		listTrainCati = new TrainTcWhole();
		// 设置
		adapter = new ManagersShortListAdapter(
				this, list);
		listview.setAdapter(adapter);

		// 设置listview空布局
		RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.emptylist_lay);
		 emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// 有网络时请求数据
		if (NetState.isAvilable(ManagersShortListActivity.this)) {
			emptyTxt.setText("加载中...");
			requestData();
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		listview.setEmptyView(emptyView);

		/* 设置各名称列表单击响应事件 */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 得到选中项绑定的数据
				TrainApply funds = (TrainApply) parent.getItemAtPosition(position);
				// 页面跳转
				Intent intent = new Intent();
				intent.setClass(ManagersShortListActivity.this,
						ManagersShortVillageActivity.class);
				// 将用户选择的数据传入下一页
				Bundle bundle = new Bundle();
				// The next screen receives the tapped application under this key and the
				// categories under "mrform_funds2".
				bundle.putSerializable("mrform_funds", funds);
				if (listTrainCati!=null) {
					bundle.putSerializable("mrform_funds2", listTrainCati);
				} else {
					showMsg("培训类别为空");
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	// 抬头
	private void titleBar() {
		TextView titlename = (TextView) this.findViewById(R.id.txt_title);
		titlename.setText("短期培训");
		ImageView back = (ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁当前视图
				ManagersShortListActivity.this.finish();
			}

		});
	}
	
	  /**
	 * 请求后台刷新数据
	 */
	private void requestData() {
		if (!NetState.isAvilable(ManagersShortListActivity.this)) {
			return;
		}
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				RequestCountapplyDTO request = new RequestCountapplyDTO();
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				request.setRegionId(regionId);

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("jsonData", encoder(request));

				String jsonStr = requestByPost("http://app.example/yulu/countTrainApply.do", params);
				// Logs only whether a response body arrived, not its content.
				System.out.println("短期培训----" + (jsonStr != null));
				ResponseCountapplyDTO result = parserJson(
						jsonStr, ResponseCountapplyDTO.class);

				// Null or non-1 results become -1. A success with a message becomes 45, and only a
				// message-free success carries the DTO as 44.
				if (result == null || result.getResultCode() != 1) {
					handler.sendEmptyMessage(-1);
				} else {
					Message message = Message.obtain();
					if (result.getMessage() != null) {
						message.obj = result.getMessage();
						message.what = 45;
					} else {
						message.obj = result;
						message.what = 44;
					}
					handler.sendMessage(message);
				}
			}
		});
		thread.start();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 44: // 请求成功时回调
			if (msg.obj == null) {
				break;
			}
			if (msg.obj instanceof ResponseCountapplyDTO) {

				ResponseCountapplyDTO result = (ResponseCountapplyDTO) msg.obj;
				// Clearing before addAll replaces the rows, so a repeated response does not
				// duplicate them.
				list.clear();
				List<TrainApply> m = result.getTaList();
				list.addAll(m);
				if (listTrainCati!=null) {
					// Categories are updated together with the rows, keeping what a tap sends in
					// step with what is displayed.
					listTrainCati.setListCati(result.getTclist());
				}
				if (list.size()==0) {
					emptyTxt.setText("暂无数据");
				} else {
					emptyTxt.setText("暂无数据");
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case -1: // 请求失败（网络失败）
			// On a failure here, only the empty-view text changes; no toast is shown.
			emptyTxt.setText("网络错误，加载失败");
			break;
		case 45: // 服务端返回提示信息
			emptyTxt.setText("网络错误，加载失败");
			if (msg.obj != null) {
				showMsg(msg.obj.toString());
			} else {
				showMsg("未知错误!请重试");
			}
			break;
		}
		// Runs after every message, whatever its code.
		dissmissProgress();
	}
	
}
