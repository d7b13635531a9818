/*
 * Shows a paged questionnaire list that reloads on pull-down, grows on load-more, and opens a
 * tapped questionnaire's web page. onCreate loads page 1 when the network is up. The refresh and
 * load-more listeners reset or increment page_info and call init, which posts the page, the isLog
 * flag and the user ids on a worker thread. Results return to handleMessage as code 100 or -100.
 * There, page_info decides whether the list is cleared before new items are appended, and every
 * message ends the pull state. The largest first-item id seen is kept in the policy preference.
 */
package com.cysalio.mitenoapp.questionnaire;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.New_QuestionManagerResearchAdapter;
import com.cysalio.mitenoapp.dto.RequestQuestionnaireDTO;
import com.cysalio.mitenoapp.dto.ResponseQuestionnaireDTO;
import com.cysalio.mitenoapp.entity.Questionnaire;
import com.cysalio.mitenoapp.hscroller.SlideItemUrlActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问卷调查列表
 */
public class New_QuestManagerActrvity extends BaseActivity {
	private TextView txt_title;
	private ImageView img_back;
	private MyPullToListView listView_xc;
	private New_QuestionManagerResearchAdapter adapter;
	private List<Questionnaire> infos;
	/**
	 * True only for the initial load from onCreate; refresh and load-more set it false before
	 * requesting.
	 */
	private boolean isLog;
	/**
	 * 1 means handleMessage replaces the list; higher values append, e.g. two load-mores from the
	 * start request page 3.
	 */
	private int page_info = 1;// 上拉加载使用
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_quest_layout);
		
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText("问卷调查");
		img_back = (ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		
		infos = new ArrayList<Questionnaire>();
		listView_xc = (MyPullToListView) findViewById(R.id.listView_newwjdc);
		adapter = new New_QuestionManagerResearchAdapter(this, infos);
		listView_xc.setAdapter(adapter);
		// With no network at start, nothing loads until the user pulls to refresh.
		if (NetState.isAvilable(this)) {
			isLog = true;
			init();
		}
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						isLog = false;
						// page_info is raised before the request and is kept whether or not the
						// request succeeds.
						page_info++;
						init();
					}
				});
		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						isLog = false;
						// Resetting to 1 makes handleMessage clear infos before adding the new
						// results.
						page_info = 1;
						init();
					}
				});
		listView_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The item is resolved through the list's own adapter, so positions account for
				// any header rows the list adds.
				Questionnaire q = (Questionnaire) listView_xc.getItemAtPosition(position);
				//问卷跳转道网页
				Intent intent = new Intent(New_QuestManagerActrvity.this, SlideItemUrlActivity.class);
				Bundle bundle = new Bundle();
				// These extras are what the opened page receives: the questionnaire URL, the user
				// id, a type label and the questionnaire id.
				bundle.putString("Url", q.getQuesUrl());
				bundle.putInt("Userid", application.getUserId_2());
				bundle.putString("wen", "问卷");
				bundle.putInt("id", q.getId());
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
	}
	private void init() {
		// isLog标识是否是第一次加载此页
		if (!NetState.isAvilable(this)) {
			// Offline still sends -100, so handleMessage runs and onRefreshComplete ends the pull
			// state.
			handler.sendEmptyMessage(-100);
			return;
		}
		// 提交请求到服务器端
	    new Thread(new Runnable() {
			@Override
			public void run() {
				RequestQuestionnaireDTO dto = new RequestQuestionnaireDTO();
				dto.setLog(isLog);
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setPage(page_info);
				Map<String, String> param = new HashMap<String, String>();
				// The encoded DTO travels as the single jsonData form field.
				param.put("jsonData", encoder(dto));
				System.out.println("param----" + param);
				String urlPath = "http://app.example/api/thques.do";
				String result;
				try {
					result = requestByPost(urlPath, param);
					System.out.println("问卷resulr--" + result);
					if (null != result && !"".equals(result)) {
						ResponseQuestionnaireDTO dto_QuestionnaireDTO = decoder(result, 
								ResponseQuestionnaireDTO.class);
						// Only resultCode 1 counts as success; other codes, empty bodies and
						// exceptions all send -100.
						if (dto_QuestionnaireDTO.getResultCode() == 1) {
							Message message = new Message();
							message.obj = dto_QuestionnaireDTO;
							message.what = 100;
							handler.sendMessage(message);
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
	}
	@Override
	protected void handleMessage(android.os.Message message) {
		super.handleMessage(message);
		if (message.what == 100) {
			if (message.obj != null && message.obj instanceof ResponseQuestionnaireDTO) {
				ResponseQuestionnaireDTO dto_quesList = (ResponseQuestionnaireDTO) message.obj;
				// 刷新列表数据
				if (page_info == 1) {
					infos.clear();
				}
				List<Questionnaire> qlist = dto_quesList.getQlist();
				if (qlist == null || qlist.size() == 0) {
					showMsg("没有更多信息!");
				}else if(null != qlist && qlist.size() > 0){
					// The first item's id is stored only when it exceeds the saved value, which
					// defaults to 0; e.g. saved 12 and first id 15 stores 15, while first id 9
					// leaves 12.
					if(preferences.getInt("policy", 0) < qlist.get(0).getId()){
						preferences.edit().putInt("policy", qlist.get(0).getId()).commit();
					}
				}
				if (qlist != null) {
					infos.addAll(qlist);
				}
				// Runs even for an empty page, so a refresh that returns nothing leaves the list
				// cleared.
				adapter.notifyDataSetChanged();
			}
		} else if (message.what == -100) {
			showMsg("网络异常请重试！");
		}
		// Ends the pull state after every message, whether it reports success or failure.
		listView_xc.onRefreshComplete();
	};
	
	/**
	 * Handles the back image by closing the activity; other views are ignored.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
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

}
