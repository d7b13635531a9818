/*
 * Lists the questionnaires for the user's region and, on a tap, opens the answer screen with the
 * item's id, its fill-in flag and whether its end date is still ahead. Loading works like this:
 * onCreate checks the network, requestGetQuestionnaire posts from a worker thread and reports what
 * code -1, 45 or 44 through handler, and handleMessage refills the shared list. The tapped item is
 * kept in que, so when the answer screen returns RESULT_OK for request code 111, onActivityResult
 * marks that item filled in and redraws the list without reloading it.
 */
package com.cysalio.mitenoapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.QuestionResearchAdapter;
import com.cysalio.mitenoapp.dto.RequestQuestionnaireDTO;
import com.cysalio.mitenoapp.dto.ResponseQuestionnaireDTO;
import com.cysalio.mitenoapp.entity.Questionnaire;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class QuestResearchActivity extends BaseActivity {

	private QuestionResearchAdapter adapter;
	private List<Questionnaire> list;
	private String regionId = "";
	private TextView emptyTxt;
	private Button but_long;
	/**
	 * The last tapped questionnaire; it stays null until the first tap, which onActivityResult
	 * checks for.
	 */
	private Questionnaire que;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managers_rainapply_layout);
		titleBar();
		// Read before the request below is started, because the worker thread copies regionId into
		// the request.
		regionId = application.getRegionCode();

		ListView listView = (ListView) findViewById(R.id.listView_mamo);

		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);

		but_long = (Button) findViewById(R.id.but_long);
		but_long.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(QuestResearchActivity.this,New_QuestManagerActrvity.class);
				startActivity(intent);
				
			}
		});

		list = new ArrayList<Questionnaire>();

		adapter = new QuestionResearchAdapter(this, list);
		
		listView.setAdapter(adapter);

		// Without a network no request is made, so the empty view keeps the offline text.
		if (!NetState.isAvilable(QuestResearchActivity.this)) {
			// 1.判断网络
			emptyTxt.setText("没有有效的网络连接！");

		} else {
			emptyTxt.setText("加载中...");
			requestGetQuestionnaire();

		}
		listView.setEmptyView(view);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept in a field rather than a local so that onActivityResult can update the very
				// object the adapter shows.
				que = list.get(position);
				int queid = que.getId();
				Intent intent = new Intent();
				intent.setClass(QuestResearchActivity.this,
						QuestAnswerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("questionnaireId", queid);
				bundle.putInt("questionnaireIsFi", que.getIsFillin());
				// An end date later than the current time sends 1 and anything else sends 0; for
				// example, an end date one hour ahead sends 1, while one an hour ago or exactly
				// now sends 0.
				Date at = que.getEndDate();
				if(at.getTime()>new Date().getTime()){
					bundle.putInt("questionnaireDate", 1);
				}else{
					bundle.putInt("questionnaireDate", 0);
				}
				intent.putExtras(bundle);
				// If QuestAnswerActivity is already in the task, the activities above it are
				// cleared and that instance receives this intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 111 is the request code that onActivityResult matches to mark the item answered.
				startActivityForResult(intent, 111);
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requst, int respone, Intent data) {
		super.onActivityResult(requst, respone, data);
		switch (requst) {
		case 111:
			// Only a RESULT_OK return marks the item filled in; the change is kept in memory only
			// and is not sent to the server here.
			if (respone == Activity.RESULT_OK && que != null) {
				que.setIsFillin(1);
				adapter.notifyDataSetChanged();

			}
			break;
		default:
			break;
		}
	}

	private void titleBar() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("问卷调查");

		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 获取问卷数据 */
	private void requestGetQuestionnaire() {
		// Checked again because the progress indicator and thread should start only when a
		// connection exists.
		if (NetState.isAvilable(QuestResearchActivity.this)) {
			showProgress("加载中....");
			new Thread(new Runnable() {

				@Override
				public void run() {

					RequestQuestionnaireDTO request = new RequestQuestionnaireDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setModuleCode("1018");
					request.setModuleName("问卷调查");
					request.setLog(true);
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionId);

					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));

					try {
						String result = requestByPost(
								"http://app.example/yulu/getQuestionnaire.do", param);
						ResponseQuestionnaireDTO response = parserJson(result,
								ResponseQuestionnaireDTO.class);
						// resultCode 1 with a message becomes 45 and is shown as an error;
						// resultCode 1 with no message becomes 44. Anything else, a null parse
						// result or an exception becomes -1.
						if (response != null&& response.getResultCode() == 1) {
							
							Message mesge = Message.obtain();

							if (response.getMessage() != null) {
								mesge.obj = response.getMessage();
								mesge.what = 45;
							} else {
								mesge.obj = response;
								mesge.what = 44;
							}

							handler.sendMessage(mesge);
						}else{
							handler.sendEmptyMessage(-1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();

		}
	}

	/**
	 * 消息处理方法
	 * 
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case -1:// 请求异常

			emptyTxt.setText("网络错误，加载失败");
			showMsg("数据加载失败");
			break;

		case 45:
			emptyTxt.setText("网络错误，加载失败");
			if (msg.obj != null) {
				showMsg(msg.obj.toString());

			} else {
				showMsg("未知错误!请重试");
			}
			break;

		case 44:// 问卷数据

			if (msg.obj != null
					&& msg.obj instanceof ResponseQuestionnaireDTO) {
				ResponseQuestionnaireDTO rQusetionnaire = (ResponseQuestionnaireDTO) msg.obj;
				// Cleared before adding so that each load replaces the earlier items and does not
				// append to them.
				list.clear();
				if (rQusetionnaire.getQlist() != null) {
					list.addAll(rQusetionnaire.getQlist());
					adapter.notifyDataSetChanged();
				}
				// Set only when the message carries a response; it is seen only if the list stayed
				// empty.
				emptyTxt.setText("暂无！");
			}
			break;
		}
		// Runs for every message code and closes the indicator opened in requestGetQuestionnaire.
		dissmissProgress();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paired with the call in onPause so that analytics counts each period the screen is
		// visible.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}
}
