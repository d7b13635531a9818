/*
 * Shows the user's audit results in a pull-to-refresh list. onCreate builds the list and an
 * adapter that share one list object, then calls initPage. initPage posts the user and device ids
 * from a worker thread, parses the JSON reply and passes the outcome to the handler as message 100
 * or -100. handleMessage, reached through the handler, replaces the list contents on success and
 * closes the refresh indicator in both cases. Pull-to-refresh calls initPage again, while
 * load-more closes its indicator at once without fetching.
 */
package com.cysalio.mitenoapp.declare.money;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.CheckResultAdapter;
import com.cysalio.mitenoapp.dto.RequestAudioProgressDTO;
import com.cysalio.mitenoapp.dto.ResponseAudioProgressDTO;
import com.cysalio.mitenoapp.entity.AudioProgress;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看审核结果
 */

public class CheckResultActivity extends BaseActivity {
	private MyPullToListView listView;
	private CheckResultAdapter adapter;
	/**
	 * This list is the adapter's data; handleMessage clears and refills it in place, so the
	 * adapter must be notified after each change.
	 */
	private List<AudioProgress> list;
	// 标题
	private TextView txt_title;
	// 返回
	private ImageView img_back;
	// 保存
	private ImageView img_save;
	// 提交
	private ImageView img_upload;
	// 更多
	private ImageView img_more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkresult_layout);
		listView = (MyPullToListView) findViewById(R.id.list_check);
		list = new ArrayList<AudioProgress>();
		adapter = new CheckResultAdapter(CheckResultActivity.this, list);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("  申请结果");

		// The adapter is attached just after the request starts; rows only change later, when the
		// handler receives the reply.
		initPage();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initPage();
			}
		});
		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// No paging: the load-more indicator is closed immediately.
				listView.onLoadMoreComplete();

			}
		});

	}

	/**
	 * Only the back arrow is registered with this listener; any other id is ignored.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				CheckResultActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};

	private void initPage() {
		// The blocking POST runs off the main thread; results return only through handler
		// messages, and view updates happen in handleMessage.
		new Thread(new Runnable() {
			public void run() {
				RequestAudioProgressDTO dto = new RequestAudioProgressDTO();
				dto.setUserId(application.getUserId_2());
				dto.setDeviceId(application.getDeviceId_2());
				String url = "http://app.example/yulu/findByName.do";
				String requestData = requestByPost(url, encoder(dto));
				ResponseAudioProgressDTO responseDto = parserJson(
						requestData, ResponseAudioProgressDTO.class);
				// A null response, for example when the reply cannot be parsed, counts as failure
				// just like any result code other than 1.
				if (responseDto != null && responseDto.getResultCode() == 1) {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = responseDto;
					handler.sendMessage(msg);
				} else {
					// On failure the list keeps its earlier rows; the pull-to-refresh indicator
					// is still closed in handleMessage.
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();

	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == 100) {
			// The type check guards the cast below; a message 100 carrying any other object leaves
			// the rows as they are.
			if (msg.obj != null
					&& msg.obj instanceof ResponseAudioProgressDTO) {
				list.clear();
				// The server's rows replace the old ones entirely instead of being appended, so
				// repeated refreshes do not duplicate entries.
				list.addAll(((ResponseAudioProgressDTO) msg.obj).getAps());
				adapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
		} else if (msg.what == -100) {
			listView.onRefreshComplete();
		}
		// Runs for every message, including unknown what values, so any progress indicator shown
		// is dismissed whether the request succeeded or failed.
		dissmissProgress();
	}
}
