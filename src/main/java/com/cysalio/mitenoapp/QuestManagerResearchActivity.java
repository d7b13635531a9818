/*
 * Shows the questionnaires for the user's region as a list and opens the answer screen for a
 * tapped one. onCreate stores the region code, then builds the title bar and the list. If the
 * network is up, requestGetQuestionnaire posts a JSON request on a worker thread and reports the
 * outcome through handler as what code -1, 45 or 44. handleMessage switches on those codes to
 * refill the list or show an error. The list field is the same ArrayList the adapter was built
 * with, so its contents are changed in place and never replaced.
 */
package com.cysalio.mitenoapp;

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

import com.cysalio.mitenoapp.adapter.QuestionManagerResearchAdapter;
import com.cysalio.mitenoapp.dto.RequestQuestionnaireDTO;
import com.cysalio.mitenoapp.dto.ResponseQuestionnaireDTO;
import com.cysalio.mitenoapp.entity.Questionnaire;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 问卷调查管理
 *
 */
public class QuestManagerResearchActivity extends BaseActivity {

	private QuestionManagerResearchAdapter adapter;
	private List<Questionnaire> list;
	/**
	 * Filled from the application in onCreate before any request is made; the worker thread copies
	 * it into the request.
	 */
	private String regionId = "";
	private TextView emptyTxt;
	private Button but_long;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managers_rainapply_layout);
		initTitleBar();
		// Must run before initPageContent, which may start the request that reads regionId.
		regionId = application.getRegionCode();
		initPageContent();
	}

	private void initTitleBar() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("跟踪调查");

		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initPageContent() {
		ListView listView = (ListView) findViewById(R.id.listView_mamo);
		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);

		but_long = (Button) findViewById(R.id.but_long);
		but_long.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(QuestManagerResearchActivity.this,
						New_QuestManagerActrvity.class);
				startActivity(intent);

			}
		});

		// The adapter keeps this same list; handleMessage changes its contents and then notifies
		// the adapter.
		list = new ArrayList<Questionnaire>();

		adapter = new QuestionManagerResearchAdapter(this, list);

		listView.setAdapter(adapter);

		
		// Without a network no request is made, so the empty view keeps the offline text until the
		// activity is created again.
		if (!NetState.isAvilable(QuestManagerResearchActivity.this)) {
			// 1.判断网络
			emptyTxt.setText("没有有效的网络连接！");
		} else {
			emptyTxt.setText("加载中...");
			requestGetQuestionnaire();
		}
		// The empty view, with emptyTxt inside it, shows only while list has no items, so status
		// text written there is seen only then.
		listView.setEmptyView(view);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list directly, which matches the rows because the adapter
				// shares this list.
				Questionnaire que = list.get(position);
				int queid = que.getId();
				Intent intent = new Intent();
				intent.setClass(QuestManagerResearchActivity.this,
						QuestAnswerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("questionnaireId", queid);
				bundle.putInt("questionnaireIsFi",
						que.getIsFillin());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/** 获取问卷数据 */
	private void requestGetQuestionnaire() {
		// Checked again here because this method starts the progress indicator and the thread only
		// when a connection exists.
		if (NetState.isAvilable(QuestManagerResearchActivity.this)) {
			showProgress("加载中....");
			// Network and JSON parsing run off the main thread; results leave it only as handler
			// messages, never by touching views.
			new Thread(new Runnable() {

				@Override
				public void run() {

					RequestQuestionnaireDTO request = new RequestQuestionnaireDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setModuleCode("1018");
					request.setModuleName("问卷调查");
					request.setRegionId(regionId);
					request.setLog(true);

					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));

					try {
						String result = requestByPost(
								"http://app.example/yulu/getQuestionnaire.do", param);

						ResponseQuestionnaireDTO response = parserJson(result,
								ResponseQuestionnaireDTO.class);

						// A resultCode of 1 with a non-null message is still sent as code 45, so
						// that text is shown as an error; only resultCode 1 with no message gives
						// 44 with the whole response. Any other code, a null parse result or an
						// exception gives -1.
						if (response != null
								&& response.getResultCode() == 1) {
							Message mesge = Message.obtain();
							if (response.getMessage() != null) {
								mesge.obj = response.getMessage();
								mesge.what = 45;
							} else {
								mesge.obj = response;
								mesge.what = 44;
							}

							handler.sendMessage(mesge);
						} else {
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

		case 45://请求失败
			emptyTxt.setText("网络错误，加载失败");
			if (msg.obj != null) {
				showMsg(msg.obj.toString());

			} else {
				showMsg("未知错误!请重试");
			}
			break;

		case 44://问卷数据

			if (msg.obj != null
					&& msg.obj instanceof ResponseQuestionnaireDTO) {
				ResponseQuestionnaireDTO rQusetionnaire = (ResponseQuestionnaireDTO) msg.obj;
				// getQlist() may return null; as in QuestResearchActivity, it is checked before
				// addAll.
				list.clear();
				if (rQusetionnaire.getQlist() != null) {
					list.addAll(rQusetionnaire.getQlist());
				}
				adapter.notifyDataSetChanged();
			}
			
			// Set on every 44 message; it is seen only if the list ends up empty, for example when
			// getQlist() returns null or an empty list.
			emptyTxt.setText("暂无！");
			break;
		}
		// Runs after every message code, unmatched ones included, and closes the indicator opened
		// in requestGetQuestionnaire.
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
