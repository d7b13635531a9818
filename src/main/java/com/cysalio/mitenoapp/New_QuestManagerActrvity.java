/*
 * Shows a paged list of questionnaires fetched from a server, where pulling down reloads page one
 * and pulling up loads the next page. init() builds a request from the shared page_info and isLog
 * fields, posts it on a background thread, and reports back to handleMessage through the handler:
 * what 100 carries the decoded response, and what -100 marks any failure. handleMessage either
 * replaces or appends to infos, which the adapter also holds, stores the first item's id in
 * preferences when it is larger, and always ends the list's refresh state. Tapping a row opens
 * SlideItemUrlActivity with that questionnaire's URL and id.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.New_QuestionManagerResearchAdapter;
import com.cysalio.mitenoapp.dto.RequestQuestionnaireDTO;
import com.cysalio.mitenoapp.dto.ResponseQuestionnaireDTO;
import com.cysalio.mitenoapp.entity.Questionnaire;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class New_QuestManagerActrvity extends BaseActivity {
	
	private TextView txt_title;
	private ImageView img_back;
	private MyPullToListView listView_xc;// 问卷列表
	private New_QuestionManagerResearchAdapter adapter;
	/**
	 * Page sent with each request: it starts at 1, refresh resets it to 1, and load-more
	 * increments it before requesting, so a second pull asks for page 2.
	 */
	private int page_info = 1;
	/**
	 * The same list object the adapter displays, so it is only changed in place with clear and
	 * addAll and never reassigned.
	 */
	private List<Questionnaire> infos;
	/**
	 * Sent as the request's log flag; it is true only for the first load from onCreate and false
	 * for refresh and load-more.
	 */
	private boolean isLog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_quest_layout);
		
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_title.setText("问卷调查");
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		
		
		infos=new ArrayList<Questionnaire>();
		
		listView_xc = (MyPullToListView) findViewById(R.id.listView_newwjdc);
		adapter = new New_QuestionManagerResearchAdapter(this, infos);

		listView_xc.setAdapter(adapter);

		

		// The first load runs only with a network; without one, nothing is requested and no
		// message is shown here.
		if (NetState.isAvilable(this)) {
			isLog = true;
			init();

		}

		// 上拉
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isLog = false;
				page_info++;
				init();
			}
		});

		// 下拉
		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isLog = false;
				page_info = 1;// 请求第一页数据
				init();
			}
		});

		// Item点击事件
		listView_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Questionnaire info = (Questionnaire) listView_xc.getItemAtPosition(position);
				Intent intent = new Intent(New_QuestManagerActrvity.this, SlideItemUrlActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Url", info.getQuesUrl());
				bundle.putInt("Userid", application.getUserId_2());
				bundle.putString("wen", "问卷");
				bundle.putInt("id", info.getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		
		
	}
	
	private void init() {
		
	
		if (NetState.isAvilable(this)) {
			// The request runs off the main thread, and the result goes back through the handler;
			// page_info and isLog are read when the thread runs.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					RequestQuestionnaireDTO dto = new RequestQuestionnaireDTO();
					dto.setLog(isLog);
					dto.setDeviceId(application.getDeviceId_2());
					dto.setUserId(application.getUserId_2());
					dto.setPage(page_info);
					HashMap<String, String> param = new HashMap<String, String>();
					// The whole DTO travels as a single encoded "jsonData" form field.
					param.put("jsonData", encoder(dto));
					System.out.println("param----" + param);
					try {
						String result = requestByPost("http://app.example/yulu/thques.do", param);
						System.out.println("问卷resulr--" + result);
						// A null or empty body, a result code other than 1, or any exception,
						// including a failed decode, all become what -100 and the same network
						// error message.
						if (result != null && !"".equals(result)) {
							ResponseQuestionnaireDTO responseDTO = decoder(result,ResponseQuestionnaireDTO.class);
							if (responseDTO.getResultCode() == 1) {
								Message mesge = new Message();
								mesge.obj = responseDTO;
								mesge.what = 100;
								handler.sendMessage(mesge);
							} else {
								handler.sendEmptyMessage(-100);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-100);
					}

				}
			}).start();
		} else {
			handler.sendEmptyMessage(-100);
		}
		
		
		
		
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 100) {
			if (msg.obj != null && msg.obj instanceof ResponseQuestionnaireDTO) {
				ResponseQuestionnaireDTO responseEntertainmentDTO = (ResponseQuestionnaireDTO) msg.obj;
				// Page 1 is the first load or a refresh, so old rows are dropped; later pages are
				// appended.
				if (page_info == 1) {
					infos.clear();
				}
				List<Questionnaire> getInfos = responseEntertainmentDTO.getQlist();
				// An empty or missing list shows the "no more" message; on page 1 the list is then
				// left empty.
				if (getInfos == null || (getInfos != null && getInfos.size() == 0)) {
					showMsg("没有更多信息!");
				}
				if (getInfos != null && getInfos.size() > 0) {
					// 存储最大的问卷id
					int maxNum = preferences.getInt("policy", 0);
					// Only the first returned item is compared: with 5 stored, a first id of 8
					// saves 8, while a first id of 3 keeps 5.
					if (maxNum < getInfos.get(0).getId()) {
						preferences.edit().putInt("policy", getInfos.get(0).getId()).commit();
					}
				}
				if (getInfos != null)
					infos.addAll(getInfos);
				adapter.notifyDataSetChanged();
			}
		} else if (msg.what == -100) {
			showMsg("网络异常请重试！");
		}
		// Runs for every message, success or failure, so the refresh indicator always stops.
		listView_xc.onRefreshComplete();
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		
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
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent sees when this screen starts and
		// stops.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
