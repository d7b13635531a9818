/*
 * Shows the user's application results in a pull-to-refresh list. initPage posts the user and
 * device ids on a background thread and sends the decoded reply as code 100, or code -100 on
 * failure. handleMessage then replaces the list contents shared with the adapter, or shows a
 * failure toast. Both paths end the refresh animation and dismiss the progress indicator. Pulling
 * down repeats the same fetch, while load-more does nothing except end its own indicator.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.adapter.CheckResultAdapter;
import com.cysalio.mitenoapp.dto.RequestAudioProgressDTO;
import com.cysalio.mitenoapp.dto.ResponseAudioProgressDTO;
import com.cysalio.mitenoapp.entity.AudioProgress;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请结果界面
 */

public class CheckResultActivity extends BaseActivity {

	private ImageView img_back;
	private ImageView img_upload;
	private TextView txt_title;
	private ImageView img_save;
	private ImageView img_more;
	private MyPullToListView listView;
	/**
	 * The same list instance is handed to the adapter, so handleMessage edits it in place and then
	 * notifies the adapter instead of replacing it.
	 */
	private List<AudioProgress> list;
	private CheckResultAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkresult_layout);

		listView = (MyPullToListView) findViewById(R.id.list_check);
		list = new ArrayList<AudioProgress>();
		adapter = new CheckResultAdapter(this, list);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("  申请结果");

		// The fetch only starts a thread, so the adapter is attached before any result can arrive
		// through the handler.
		initPage();
		
		listView.setAdapter(adapter);
		
		// A refresh runs the whole initPage again, including the progress indicator, and replaces
		// rather than appends the list.
		listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener(){
			public void onRefresh() {
				initPage();			
			}
		});
		// No further pages are requested. Load-more is ended at once.
		listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener(){
			public void onLoadMore() {
				// 完成加载.........
				listView.onLoadMoreComplete();	
			}
		});
	}

	private void initPage() {
		showProgress("正在获取数据，请稍后...");
		new Thread(new Runnable() {
			public void run() {
				RequestAudioProgressDTO reqDTO = new RequestAudioProgressDTO();
				reqDTO.setUserId(application.getUserId_2());
				reqDTO.setDeviceId(application.getDeviceId_2());
				String result = requestByPost("http://app.example/yulu/findByName.do", encoder(reqDTO));
				ResponseAudioProgressDTO respDTO = parserJson(result, ResponseAudioProgressDTO.class);
				// Anything other than a decoded reply with resultCode 1 is reported as -100, with
				// no details.
				if (respDTO != null&& respDTO.getResultCode() == 1) {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = respDTO;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(-100);
				}

			}
		}).start();

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			}
		}
	};

	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// The type check guards the cast. If it fails, the list is left unchanged, but the
			// refresh still ends.
			if(msg.obj != null&& msg.obj instanceof ResponseAudioProgressDTO) {
				list.clear();
				list.addAll(((ResponseAudioProgressDTO)msg.obj).getAps());
				adapter.notifyDataSetChanged();
			}
			// onRefreshComplete is called in both branches, so the pull header never stays in the
			// loading state.
			listView.onRefreshComplete();
			break;
		case -100:
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
			listView.onRefreshComplete();
			break;
		}
		// The progress indicator is dismissed after the switch, covering both codes and any other
		// code.
		dissmissProgress();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
