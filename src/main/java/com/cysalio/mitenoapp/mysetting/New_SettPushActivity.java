/*
 * Shows a paged list of push messages fetched from a server endpoint, with pull-to-refresh and
 * load-more on the custom list view. onCreate binds the shared infos list to an adapter and starts
 * the first fetch only when the network is available. init sends the request on a background
 * thread and reports back with the codes 100, -100 or -300, which handleMessage switches on.
 * handleMessage replaces the list when page_info is 1 and appends otherwise. It also stores the
 * first item's pushInfoId under the "policy" preference when that id is larger than the stored
 * one.
 */
package com.cysalio.mitenoapp.mysetting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.New_SettPushListAdapter;
import com.cysalio.mitenoapp.dto.RequestPushMessageDTO;
import com.cysalio.mitenoapp.dto.ResponsePushMessageDTO;
import com.cysalio.mitenoapp.entity.Pushinfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的消息列表界面
 * 
 */
public class New_SettPushActivity extends BaseActivity {
	private ImageView img_back;// 左侧返回显示键
	private MyPullToListView listView_xc;
	private New_SettPushListAdapter adapter;// 自定义适配器
	/**
	 * Backing list shared with the adapter. After its creation in onCreate it is only cleared or
	 * extended in handleMessage, and each change is followed by notifyDataSetChanged.
	 */
	private List<Pushinfo> infos;
	/**
	 * Page number sent as pageNo, starting at 1. A value of 1 also tells handleMessage to clear
	 * the list before adding the results.
	 */
	private int page_info = 1;// 消息列表所用的参数
	private TextView txt_title;
	/**
	 * Sent as the request's log flag. It is true only for the first fetch from onCreate and false
	 * for every refresh or load-more.
	 */
	private boolean isLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_settpush_layout);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("消息");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		infos = new ArrayList<Pushinfo>();
		listView_xc = (MyPullToListView) findViewById(R.id.listView_push);
		adapter = new New_SettPushListAdapter(this, infos);
		listView_xc.setAdapter(adapter);

		if (NetState.isAvilable(New_SettPushActivity.this)) {
			isLog = true;
			init();
		}

		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 加载更多
				isLog = false;
				if (NetState.isAvilable(New_SettPushActivity.this)) {
					// The page only advances when a request can go out. Without a network, init
					// just reports -100.
					page_info++;
				}
				init();
			}
		});

		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 刷新
				isLog = false;
				// Going back to page 1 makes handleMessage drop the old items, so a refresh
				// replaces the list instead of growing it.
				page_info = 1;
				init();
			}
		});

	}

	/**
	 * 返回操作处理事件
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.img_back:
				finish();
				break;
			}
		}
	};

	/**
	 * 界面初始化处理事件
	 */
	private void init() {
		// Offline calls fail at once with -100, so the error still reaches handleMessage and the
		// list view is told the refresh finished.
		if (!NetState.isAvilable(this)) {
			handler.sendEmptyMessage(-100);
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 请求Dto
				RequestPushMessageDTO requestDto = new RequestPushMessageDTO();
				requestDto.setLog(isLog);
				requestDto.setPageNo(page_info);
				
				requestDto.setDeviceId(application.getDeviceId_2());
				requestDto.setUserId(application.getUserId_2());

				Map<String, String> param = new HashMap<String, String>();
				// The DTO is serialized by the inherited encoder and sent as a single form field
				// named jsonData.
				String jsonData = encoder(requestDto);
				param.put("jsonData", jsonData);

				System.out.println("param----" + param);
				try {
					String result = requestByPost(
							"http://app.example/api/findPushMessages.do", param);
					System.out.println("findPushMessagesresulr--" + result);
					// A null or empty body, or a decoded response whose result code is not 1, is
					// reported as -100.
					if (result != null && !"".equals(result)) {
						// A null or empty body, or a result code other than 1, never reaches the
						// list; only code 1 carries the DTO to handleMessage as code 100.
						ResponsePushMessageDTO responseDto = decoder(result,
								ResponsePushMessageDTO.class);

						if (responseDto.getResultCode() == 1) {
							Message msg = new Message();
							msg.obj = responseDto;
							msg.what = 100;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, such as a network or decoding failure, is reported as -300,
					// which shows the same message as -100.
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -100:// 网络异常
			showMsg("网络异常,请重试！");
			break;
		case -300:// 网络异常
			showMsg("网络异常,请重试！");
			break;
		// 消息列表查询成功
		case 100:
			if (msg.obj != null && msg.obj instanceof ResponsePushMessageDTO) {
				ResponsePushMessageDTO responseDto = (ResponsePushMessageDTO) msg.obj;
				// Page 1 means the first load or a refresh, so earlier items are dropped; any
				// later page is appended to what is already shown.
				if (page_info == 1) {
					infos.clear();
				}
				List<Pushinfo> newpushinfo = responseDto.getPushMessages();
				// 保存最新的pushinfoId
				if (newpushinfo != null && newpushinfo.size() > 0) {
					// Only the first item's id is compared, with 0 as the default. If 5 is stored
					// and the first item has id 8, then 8 is saved; if the first item has id 3,
					// then 5 stays.
					int old_pushInfoId = preferences.getInt("policy", 0);
					if (old_pushInfoId < newpushinfo.get(0).getPushInfoId()) {
						preferences
								.edit()
								.putInt("policy",
										newpushinfo.get(0).getPushInfoId())
								.commit();
					}
				}
				// A null list leaves the current items as they are, but the adapter is still
				// notified.
				if (newpushinfo != null) {
					infos.addAll(newpushinfo);
				}

				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
		// 通知刷新完成
		listView_xc.onRefreshComplete();
	}

}
