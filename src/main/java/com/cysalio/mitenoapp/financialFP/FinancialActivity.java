/*
 * Shows a paged, pull-to-refresh list of information items fetched from a server. onCreate binds
 * the list to an adapter over the shared classifyInfos list and, when the network is up, loads
 * page 1. Pulling down resets to page 1, and pulling up advances page_info before calling init.
 * init posts the request on a worker thread and reports back through handler message codes, which
 * handleMessage turns into list updates or messages.
 */
package com.cysalio.mitenoapp.financialFP;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.SHJDAdapter;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyInfoDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FinancialActivity extends BaseActivity {

	private ImageView img_back, img_location;
	private TextView txt_title;
	private MyPullToListView listView_xc;
	private SHJDAdapter adapter;
	/**
	 * The same list instance is given to the adapter, so handleMessage edits it in place and then
	 * calls notifyDataSetChanged.
	 */
	private List<ClassifyInfo> classifyInfos;
	/**
	 * The 1-based page requested next. Load-more raises it before the request, and a -300 failure
	 * lowers it again.
	 */
	private int page_info = 1;
	/**
	 * True only for the first load from onCreate. Every refresh or load-more sets it to false
	 * before calling init, and it is sent as the log flag of the request.
	 */
	private boolean isLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financial_layout);

		// 返回按钮事件
		img_back = (ImageView) findViewById(R.id.img_back);
		img_location = (ImageView) findViewById(R.id.img_location);
		img_location.setVisibility(View.VISIBLE);

		// 标题控件
		txt_title = ((TextView) findViewById(R.id.txt_title));
		txt_title.setText("金融扶贫");
		classifyInfos = new ArrayList<ClassifyInfo>();
		listView_xc = (MyPullToListView) findViewById(R.id.listView_zcxc);
		adapter = new SHJDAdapter(FinancialActivity.this, classifyInfos);

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);
		// 判断网络
		if (NetState.isAvilable(FinancialActivity.this)) {
			this.isLog = true;
			init();
		}
		// 上拉加载更多事件
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isLog = false;
				page_info = page_info + 1;// 自增
				init();
			}
		});

		// 下拉刷新事件
		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isLog = false;
				page_info = 1;// 刷新从第一页开始
				init();
			}
		});

	}

	/**
	 * 自动加载方法
	 */
	private void init() {
		// 判断网络
		if (!NetState.isAvilable(FinancialActivity.this)) {
			// Checked on the calling thread so no worker starts without a connection. Code -300
			// also makes handleMessage roll page_info back.
			handler.sendEmptyMessage(-300); // 网络异常
			return;
		}
		new Thread(new Runnable() {

			@SuppressWarnings({ "unused", "null" })
			@Override
			public void run() {

				RequestClassifyInfoDTO dto = new RequestClassifyInfoDTO();
				dto.setLog(isLog);
				dto.setTypeId(2);
				dto.setModuleCode("1011");
				dto.setModuleName("社会焦点");
				dto.setPage(page_info);
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setRegionCode(application.getRegionCode());
				HashMap<String, String> param2 = new HashMap<String, String>();
				// The whole request DTO travels as one JSON string under the jsonData form field.
				String json = encoder(dto);
				param2.put("jsonData", json);
				System.out.println("param2----" + param2);
				try {
					String result2 = null;
					result2 = requestByPost("http://app.service.example/yulu/getClassifyInfoById.do", param2);
					System.out.println("扶贫咨询的result2---" + result2);
					// An empty or null reply is reported as -100, like a failed result code.
					if (result2 != null && !"".equals(result2)) {
						ResponseClassifyInfoDTO responseDTO2 = decoder(result2, ResponseClassifyInfoDTO.class);
						// Result code 1 means success, and the reply is then routed by content. A
						// null list or a non-null message both give code 46. Otherwise page 1
						// gives 44 and later pages give 47.
						if (responseDTO2.getResultCode() == 1) {
							if (responseDTO2.getClassifyInfoList() == null) {
								handler.sendEmptyMessage(46); // 暂无更多信息
							} else if(responseDTO2.getMessage() != null){
								Message message2 = Message.obtain();
								message2.obj = responseDTO2;
								message2.what = 46;
								handler.sendMessage(message2);
							}else {
								Message message2 = Message.obtain();
								message2.obj = responseDTO2;
								if (page_info == 1) {
									message2.what = 44;
								} else {
									message2.what = 47;
								}
								handler.sendMessage(message2);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300); // 网络异常
				}
			}

		}).start();

	}

	/**
	 * ListView的item事件
	 */
	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ClassifyInfo info = (ClassifyInfo) listView_xc
					.getItemAtPosition(position);
			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setClass(FinancialActivity.this, WebBrowserActivity.class);
			Bundle bundle = new Bundle();
			// The detail page gets a relative request path carrying the item's infoId, plus the
			// same id and typeId 2 as separate extras. For example, infoId 57 gives
			// getClassifyInfoByInfoId.do?infoId=57.
			bundle.putString("url", "getClassifyInfoByInfoId.do?infoId="
					+ info.getInfoId());
			bundle.putInt("infoid", info.getInfoId());
			bundle.putInt("typeId", 2);
			bundle.putString("title", "扶贫资讯");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 44:
			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO dto = (ResponseClassifyInfoDTO) msg.obj;
				// Page 1 replaces the list contents. This check reads page_info when the message
				// is handled.
				if (page_info == 1) {
					classifyInfos.clear();
				}
				List<ClassifyInfo> infos = dto.getClassifyInfoList();
				if (infos != null && infos.size() > 0) {
					// Only the first item's infoId is compared, so the stored policy value only
					// grows. For example, stored 10 with first id 12 writes 12, while first id 8
					// leaves 10.
					if (preferences.getInt("policy", 0) < infos.get(0)
							.getInfoId()) {
						preferences.edit()
								.putInt("policy", infos.get(0).getInfoId())
								.commit();
					}
				}
				if (infos != null) {
					classifyInfos.addAll(infos);
				}
				int a = classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
			break;
		case -300:
			Toast.makeText(FinancialActivity.this, "网络异常,请重试！",
					Toast.LENGTH_LONG).show();
			// Undoes the increment made by load-more so the next pull asks for the same page
			// again. For example, a failed page 3 sets page_info back to 2, and page 1 is never
			// lowered.
			if (page_info > 1) {
				page_info = page_info - 1;// 加载失败，回退页码
			}
			break;

		case 47:
			
			if(msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO){
				ResponseClassifyInfoDTO infoDTO = (ResponseClassifyInfoDTO) msg.obj;
				if (page_info == 1) {
					classifyInfos.clear();
				}
				List<ClassifyInfo> infos = infoDTO.getClassifyInfoList();
				if (infos != null && infos.size() > 0) {
					if (preferences.getInt("policy", 0) < infos.get(0)
							.getInfoId()) {
						preferences.edit()
								.putInt("policy", infos.get(0).getInfoId())
								.commit();
					}
				}
				classifyInfos.addAll(infos);
				int a = classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
			break;
		case -100:
			showMsg("网络异常,请重试！");
			break;
		
		case 45: // 暂无信息
			showMsg("暂无信息！");
			break;

		case 46:
			showMsg("暂无更多信息");
			break;
		}
		// Runs after every message code, including ones with no case, so the pull indicator and
		// progress dialog close whatever the outcome.
		listView_xc.onRefreshComplete();
		dissmissProgress();
	}
}
