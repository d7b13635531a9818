/*
 * Shows a paged, pull-to-refresh list of information items for one classification type, which
 * comes from the launching intent's "classify" extra, and opens a tapped item in
 * WebBrowserActivity. onCreate sets up the views and starts loadData. loadData fetches the first
 * page with a progress indicator, and loadMoreData fetches the next page. Both post a request from
 * a background thread and report the result to handleMessage through the handler, using what codes
 * 44, 45, 46, -100 or -1. handleMessage updates the shared classifyInfos list and adapter, and it
 * reads the shared page field to decide whether a response replaces or extends the list.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.PolicyAdapter;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyInfoDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.entity.ClassifyType;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *	农业科技指导
 */
public class ScienceActivity extends BaseActivity {

	/**
	 * Extras of the launching intent; when this is null the title stays fixed and requests post -1
	 * instead of querying the server.
	 */
	private Bundle dataBundle = null;
	private MyPullToListView listView;
	private PolicyAdapter adapter;
	private TextView emptyTxt;
	private List<ClassifyInfo> classifyInfos;
	/**
	 * 1-based page number sent with each request; refresh resets it to 1, and load-more raises it
	 * before requesting.
	 */
	private int page = 1;
	private TextView txt_title;
	private ImageView img_back, img_user;
	
	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_user:
				Intent int_farming = new Intent();
				int_farming.setClass(ScienceActivity.this, FarmingZJActivity.class);
				Bundle bundle = new Bundle();
				// The same "classify" extra is forwarded so FarmingZJActivity gets this screen's
				// type; with no extras an empty bundle is sent.
				if(null != dataBundle){
					bundle.putSerializable("classify", dataBundle.getSerializable("classify"));
				}
				int_farming.putExtras(bundle);
				startActivity(int_farming);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farmerlearn);

		dataBundle = getIntent().getExtras();

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		img_user = (ImageView) findViewById(R.id.img_user);
		img_user.setVisibility(View.VISIBLE);
		img_user.setOnClickListener(listener);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("农业技术指导");
		if (null != dataBundle) {
			// The cast assumes the "classify" extra holds a ClassifyType.
			ClassifyType classifyType = (ClassifyType) dataBundle
					.getSerializable("classify");
			txt_title.setText(classifyType.getTypeName() + "信息");
		}
		loadData();

		listView = (MyPullToListView) findViewById(R.id.listView_guide);
		classifyInfos = new ArrayList<ClassifyInfo>();
		adapter = new PolicyAdapter(this, classifyInfos);
		listView.setAdapter(adapter);

		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);

		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		listView.setEmptyView(view);

		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// With page at 1, handleMessage clears the list before adding the response, so a
				// refresh replaces the contents rather than appending.
				page = 1;
				loadData();
			}
		});

		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Raised before the request so the request carries the next page number;
				// loadMoreData steps it back when offline.
				page++;
				loadMoreData();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ClassifyInfo classifyInfo = (ClassifyInfo) listView
						.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(ScienceActivity.this, WebBrowserActivity.class);
				// A relative path with the item's infoId is passed as "url", together with the
				// item title.
				intent.putExtra("url", "getClassifyInfoByInfoId.do?infoId="
						+ classifyInfo.getInfoId());
				intent.putExtra("title", classifyInfo.getTitle());
				startActivity(intent);
			}
		});

	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {

		case 44:
			if (msg.obj != null
					&& msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;
				// On page 1 the list is cleared first: a refresh returning 10 items shows exactly
				// those 10, while page 3 appends to what pages 1 and 2 already loaded.
				if (page == 1) {
					classifyInfos.clear();
				}
				List<ClassifyInfo> infos = responseClassifyInfoDTO
						.getClassifyInfoList();

				if (infos != null && infos.size() > 0) {
					logger("page-list:" + infos.size());
					// Keeps the highest first-item infoId seen under "agriculture", with a default
					// of 0. For example, with 120 stored, a first id of 135 writes 135, while a
					// first id of 110 leaves 120.
					int maxNum = preferences.getInt("agriculture", 0);
					if (maxNum < infos.get(0).getInfoId()) {
						preferences.edit()
								.putInt("agriculture", infos.get(0).getInfoId())
								.commit();
					}

				}
				classifyInfos.addAll(infos);
				adapter.notifyDataSetChanged();
			}
			break;
		// Posted only by loadMoreData, when a later page succeeds but carries no list.
		case 45:
			showMsg("没有更多信息");
			break;
		// Posted by loadData when the server reports success but no list; the server message is
		// shown in the empty view and as a toast.
		case 46:
			emptyTxt.setText("" + msg.obj.toString());
			showMsg(msg.obj.toString() + "");
			break;
		case -100:
			showMsg("网络异常,请重试！");
			break;
		// Also reached by -1, which is posted when the activity has no extras.
		default:
			emptyTxt.setText("请稍后再试！");
			break;
		}
		// Runs for every message, so the refresh and load-more indicators and the progress end
		// whatever the outcome.
		listView.onRefreshComplete();
		dissmissProgress();
	}

	private void loadData() {
		// When offline, no progress is shown and -100 is posted straight away.
		if (NetState.isAvilable(this)) {
			showProgress();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The request combines the application's device id, user id and region code
					// with the type id and current page, then is encoded and posted.
					RequestClassifyInfoDTO request = new RequestClassifyInfoDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionCode(application.getRegionCode());
					if (null != dataBundle) {
						ClassifyType classifyType = (ClassifyType) dataBundle
								.getSerializable("classify");
						request.setTypeId(classifyType.getTypeId());
						request.setPage(page);
						String result = requestByPost(
								"http://app.farmapp.example/yulu/getClassifyInfoById.do",
								encoder(request));
						if (result != null && !"".equals(result)) {
							ResponseClassifyInfoDTO responseUserDTO = (ResponseClassifyInfoDTO) parserJson(
									result, ResponseClassifyInfoDTO.class);

							// Only resultCode 1 counts as success; any other code, like an empty
							// body, ends as the -100 network error.
							if (responseUserDTO.getResultCode() == 1) {
								if (responseUserDTO.getClassifyInfoList() == null) {
									Message mesge = Message.obtain();
									mesge.obj = responseUserDTO.getMessage();
									mesge.what = 46;
									handler.sendMessage(mesge);
								} else {
									Message mesge = Message.obtain();
									mesge.obj = responseUserDTO;
									mesge.what = 44;
									handler.sendMessage(mesge);
								}
							} else {
								handler.sendEmptyMessage(-100);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
		} else {
			handler.sendEmptyMessage(-100);
		}
	}

	private void loadMoreData() {
		// Same request as loadData but without the progress indicator; a success with no list maps
		// to 45 ("no more") instead of 46.
		if (NetState.isAvilable(this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestClassifyInfoDTO request = new RequestClassifyInfoDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionCode(application.getRegionCode());
					if (null != dataBundle) {
						ClassifyType classifyType = (ClassifyType) dataBundle
								.getSerializable("classify");
						request.setTypeId(classifyType.getTypeId());
						request.setPage(page);
						String result = requestByPost(
								"http://app.farmapp.example/yulu/getClassifyInfoById.do",
								encoder(request));
						if (result != null && !"".equals(result)) {
							ResponseClassifyInfoDTO responseUserDTO = (ResponseClassifyInfoDTO) parserJson(
									result, ResponseClassifyInfoDTO.class);

							if (responseUserDTO.getResultCode() == 1) {
								if (responseUserDTO.getClassifyInfoList() == null) {
									handler.sendEmptyMessage(45);
								} else {
									Message mesge = Message.obtain();
									mesge.obj = responseUserDTO;
									mesge.what = 44;
									handler.sendMessage(mesge);
								}
							} else {
								handler.sendEmptyMessage(-100);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
		} else {
			// Undoing the increment makes the next load-more ask for the same page again.
			page--;
			handler.sendEmptyMessage(-100);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}
}
