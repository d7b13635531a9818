/*
 * Lists the internal notices and opens the one the user taps. initView builds the list, sets isLog
 * and calls requestGetIntnotices, and handleMessage fills classifyInfos when a 201 response
 * arrives. A tap stores the item in notice, records it in the local database and posts its id to
 * changeIntCount.do. Success arrives as what 47 with the server's message string, which is passed
 * on as the "isRead" extra, together with the notice, to NoticeBoardActivity. Other codes update
 * the empty-list text and show a toast, and every message ends the progress indicator and the list
 * refresh.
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

import com.cysalio.mitenoapp.adapter.NoticeInteAdapter;
import com.cysalio.mitenoapp.db.SQLiteDataBaseHelper;
import com.cysalio.mitenoapp.dto.RequestIntnoticeDTO;
import com.cysalio.mitenoapp.dto.ResponseIntnoticeDTO;
import com.cysalio.mitenoapp.entity.Internalnotice;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 内部公告界面
 */
public class NoticeInteActivity extends NoticeBase {
	private NoticeInteAdapter adapter;// 标题适配器
	private TextView txt_title; // 头标题
	private ImageView img_back;// 返回图标
	private MyPullToListView listView_xc;
	private TextView emptyTxt;// 列表为空时的提示
	private SQLiteDataBaseHelper database;// 已读未读保存数据库
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_detail_layout);
		initView();
	}

	private void initView() {
		img_back = (ImageView) this.findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) this.findViewById(R.id.txt_title);
		txt_title.setText("内部公告");
		// Opens "noticeisread.db" at version 2; tapped notices are added to it in item_listener.
		database = new SQLiteDataBaseHelper(this, "noticeisread.db", 2);
		listView_xc = (MyPullToListView) this
				.findViewById(R.id.listView_zcxc);
		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		//判断是否联网
		if (NetState.isAvilable(this)) {
			isLog =true;
			showProgress();
			requestGetIntnotices();
			emptyTxt.setText("加载中...");
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The adapter shares the same list object that handleMessage refills, so
		// notifyDataSetChanged is enough to redraw it.
		adapter = new NoticeInteAdapter(this, classifyInfos);
		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);
		// The empty view, which contains emptyTxt, shows only while the list has no items, so each
		// outcome sets its text.
		listView_xc.setEmptyView(view);
		// Load-more and pull-to-refresh are both off, yet handleMessage still calls
		// onRefreshComplete on every message.
		listView_xc.setIsLoadMoreAble(false);
		listView_xc.setRefreshable(false);
	}
	
	/*** Handle处理 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -300:
			showMsg("网络异常,请重试！");
			emptyTxt.setText("网络异常,请重试！");
			break;
		case 201:		
			if (msg.obj != null && msg.obj instanceof ResponseIntnoticeDTO) {
				ResponseIntnoticeDTO responseDTO = (ResponseIntnoticeDTO) msg.obj;
				// Cleared before addAll so that a repeated 201 replaces the rows rather than
				// appending to them.
				classifyInfos.clear();
				List<Internalnotice> infos = responseDTO.getIntnoticeList();
				if (infos != null) {
					// Set even when items arrive, because the text is visible only when the list
					// is empty.
					emptyTxt.setText("暂无信息！");
					classifyInfos.addAll(infos);
					adapter.notifyDataSetChanged();
				} else {
					emptyTxt.setText("暂无信息！");
				}
			}
			break;
		case 47:
			// Uses the notice set by item_listener before the request. NoticeBoardActivity parses
			// the "isRead" string with Integer.parseInt and shows its read button only for 0.
			Intent intent = new Intent();
			intent.setClass(this, NoticeBoardActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Internal_notice", notice);
			bundle.putString("isRead", msg.obj.toString());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case -100:
			emptyTxt.setText("网络异常,请重试！");
			showMsg("网络异常,请重试！");
			break;
		case 50:
			showMsg("网络错误！");
			emptyTxt.setText("网络错误请稍后再试！");
			break;
		// Any unmatched code, such as NoticeBase's 501, ends up here.
		default:
			emptyTxt.setText("暂无信息,请稍后再试！");
			break;
		}
		// Runs after every case, so each request's progress and refresh state always end.
		dissmissProgress();
		listView_xc.onRefreshComplete();
	}
	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.img_back:
				NoticeInteActivity.this.finish();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * 点击公告访问接口
	 */
	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The tapped item becomes the shared notice, which the 47 case later forwards.
			notice = (Internalnotice) parent.getItemAtPosition(position);
			// Saved to the local database before the request, so it is recorded even if the
			// request fails or the device is offline.
			database.add(notice);
			requestChangeIntCount(notice.getId());
		}

	};

	
	/**
	 *  点击公告，访问的服务器接口，获取未读已读
	 */
	private void requestChangeIntCount(final int noticeId) {
		// When offline, nothing is sent and the notice screen is not opened.
		if (NetState.isAvilable(this)) {
			showProgress();
			new Thread(new Runnable() {
				public void run() {
					RequestIntnoticeDTO request = new RequestIntnoticeDTO();
					request.setLog(isLog);
					request.setModuleCode("");
					request.setModuleName("内部交流");
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(application.getRegionCode());
					request.setId(noticeId);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String result = requestByPost(
								"http://notices.example/api/changeIntCount.do", param);
						if (result != null && !"".equals(result)) {
							ResponseIntnoticeDTO responseDTO = decoder(result,
									ResponseIntnoticeDTO.class);
							if (responseDTO.getResultCode() == 1) {
								Message mesge = Message.obtain();
								// Only the response's message string is forwarded, not the DTO;
								// the 47 case passes it on as the "isRead" value.
								mesge.obj = responseDTO.getMessage();
								mesge.what = 47;
								handler.sendMessage(mesge);
							} else {
								// A non-1 code or an empty body sends 50, while an exception sends
								// -300, so the two produce different texts.
								handler.sendEmptyMessage(50);
							}
						} else {
							handler.sendEmptyMessage(50);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-300);
					}
				}
			}).start();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The same MobclickAgent pairing used by the other notice screens.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
