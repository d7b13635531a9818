/*
 * Shows the internal-notice list and opens a notice's detail after reporting that it was read.
 * onCreate fetches the list through the inherited requestGetIntnotices when the network is up.
 * handleMessage then fills the shared classifyInfos list and sets the empty-view text from the
 * result code. Tapping an item keeps it in the inherited notice field, records it in the local
 * database and starts requestChangeIntCount on a worker thread, which reports back only through
 * handler messages. Message 47 then opens NoticeBoardActivity with that stored notice.
 */
package com.cysalio.mitenoapp.fpzx.nbgg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.NoticeInteAdapter;
import com.cysalio.mitenoapp.db.SQLiteDataBaseHelper;
import com.cysalio.mitenoapp.dto.RequestIntnoticeDTO;
import com.cysalio.mitenoapp.dto.ResponseIntnoticeDTO;
import com.cysalio.mitenoapp.entity.Internalnotice;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.HashMap;
import java.util.List;

public class NoticeInteActivity extends NoticeBase {

	private SQLiteDataBaseHelper database;

	private ImageView img_back;
	private TextView txt_title;
	private MyPullToListView listView_xc;

	private TextView emptyTxt;

	private NoticeInteAdapter adapter;

	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			default:
				break;
			}
		}
	};

	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked item is kept in the shared notice field because case 47 reads it later;
			// a second tap before the reply arrives replaces it, so the detail opens for the last
			// tap.
			notice = (Internalnotice) parent.getItemAtPosition(position);
			// The local record is written before any network check, so it is saved even when
			// requestChangeIntCount returns early.
			database.add(notice);
			requestChangeIntCount(notice.getId());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_detail_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("内部公告");
		database = new SQLiteDataBaseHelper(NoticeInteActivity.this,
				"noticeisread.db", 2);
		listView_xc = (MyPullToListView) findViewById(R.id.listView_zcxc);
		RelativeLayout emptyListLay = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// isLog is set only on this path and is later sent with each read report.
		if (NetState.isAvilable(NoticeInteActivity.this)) {
			isLog = true;
			requestGetIntnotices(); // 查询内部公告
			emptyTxt.setText("加载中...");
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}

		adapter = new NoticeInteAdapter(NoticeInteActivity.this, classifyInfos);
		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);
		listView_xc.setEmptyView(emptyListLay);
		// Paging and pull-to-refresh are both turned off, so the list changes only through message
		// 201.
		listView_xc.setIsLoadMoreAble(false);
		listView_xc.setRefreshable(false);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 201: {
			if (msg.obj != null && msg.obj instanceof ResponseIntnoticeDTO) {
				ResponseIntnoticeDTO intnoticeDTO = (ResponseIntnoticeDTO) msg.obj;
				// Clearing first makes each response replace the list rather than append to it; a
				// null list leaves it empty, so the empty view shows its text.
				classifyInfos.clear();
				List<Internalnotice> list = intnoticeDTO.getIntnoticeList();
				if (list != null) {
					emptyTxt.setText("暂无信息！");
					classifyInfos.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					emptyTxt.setText("暂无信息！");
				}
			}
			break;
		}
		case 47: {
			Intent intent = new Intent();
			intent.setClass(NoticeInteActivity.this, NoticeBoardActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Internal_notice", notice);
			// msg.obj is the response message set in requestChangeIntCount, passed on as the
			// isRead string.
			bundle.putString("isRead", msg.obj.toString());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case 50:
			showMsg("网络错误！");
			emptyTxt.setText("网络错误请稍后再试！");
			break;
		case -300:
			showMsg("网络异常,请重试！");
			emptyTxt.setText("网络异常,请重试！");
			break;
		case -100:
			emptyTxt.setText("网络异常,请重试！");
			showMsg("网络异常,请重试！");
			break;
		default:
			emptyTxt.setText("暂无信息,请稍后再试！");
			break;
		}
		// Every code, including unknown ones, reaches this point, which dismisses the progress
		// display and ends the list's refresh state.
		dissmissProgress();
		listView_xc.onRefreshComplete();
	}

	// 提交公告阅读记录，成功后打开公告详情
	private void requestChangeIntCount(final int noticeId) {
		// Without a network the tap sends no message, so no detail screen opens.
		if (!NetState.isAvilable(NoticeInteActivity.this))
			return;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				RequestIntnoticeDTO dto = new RequestIntnoticeDTO();
				dto.setLog(isLog);
				dto.setModuleCode("");
				dto.setModuleName("内部交流");
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setRegionId(application.getRegionCode());
				dto.setId(noticeId);
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("jsonData", encoder(dto));
				System.out.println("param----" + param);
				try {
					String result = requestByPost("http://app.example/yulu/changeIntCount.do", param);
					// A null or empty reply and any result code other than 1 both lead to message
					// 50; exceptions, including decode failures, lead to -300.
					if (null == result || "".equals(result)) {
						handler.sendEmptyMessage(50);
					} else {
						ResponseIntnoticeDTO response = decoder(result,
								ResponseIntnoticeDTO.class);
						if (response.getResultCode() == 1) {
							Message message = Message.obtain();
							message.obj = response.getMessage();
							message.what = 47;
							handler.sendMessage(message);
						} else
							handler.sendEmptyMessage(50);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}
			}
		});
		thread.start();
	}
}
