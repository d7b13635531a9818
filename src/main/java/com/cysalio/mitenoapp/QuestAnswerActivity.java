/*
 * Loads one questionnaire's questions from a server, builds an answer widget for each question,
 * and posts the collected answers back. onCreate reads the questionnaire id and two flags from the
 * intent, builds the title bar and menu, then starts a background POST. Each result comes back as
 * a Message to handleMessage on the UI thread, where codes 44, 45, 111, 201, 202, -1 and -111 pick
 * the UI update. The Questioninfo objects in list are the shared state: widget listeners write
 * each chosen answer into them, and the submit menu item copies those answers, in list order, into
 * a Questiontotal before posting it.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestQuestionnaireDTO;
import com.cysalio.mitenoapp.dto.ResponseQuestionnaireDTO;
import com.cysalio.mitenoapp.entity.Questioninfo;
import com.cysalio.mitenoapp.entity.Questiontotal;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: QuestAnswerActivity
 * @Description: 问卷作答
 */
public class QuestAnswerActivity extends BaseActivity {

	/**
	 * 问卷实体集合及实体类
	 */
	private List<Questioninfo> list;
	/**
	 * Rebuilt from list on each submit attempt and read by the worker thread in
	 * requestSetQuestiontotal; null until the first attempt.
	 */
	private Questiontotal questiontotal;
	/**
	 * 参数
	 */
	private String regionId = "";
	/**
	 * Replaced by the "questionnaireId" extra in onCreate and sent as qnid with every request.
	 */
	private int questId = 0;
	/**
	 * 是否已填写（1）
	 */
	private int questIsFillin = 1;
	/**
	 * 问卷是否未截止，允许填写（1）
	 */
	private int questEndDate = 0;
	/**
	 * 是否已填写提交
	 */
	private volatile boolean isFillSubmit = false;
	/**
	 * 问卷列表空容器,默认隐藏
	 */
	private LinearLayout emptylayout;
	/**
	 * Holds the loading, offline, empty-list and error text; handleMessage rewrites it for codes
	 * -1 and 45.
	 */
	private TextView emptyTxt;

	/**
	 * 菜单栏
	 */
	// 菜单设置
	private MyMenuPopuWindow menu;
	// 菜单数据源
	private List<HashMap<String, String>> menudata;

	/**
	 * 问卷说明控件
	 */
	private FrameLayout desclayout;
	private TextView txt_questDesc;
	/**
	 * Cached description; null until a 111 message fills it, after which the menu toggles the
	 * panel locally instead of requesting it again.
	 */
	private String descrinfo;
	private Button descClose;
	/**
	 * 问卷说明是否打开，默认关闭
	 */
	private boolean descOpen = false;
	/**
	 * 多选答案，拼接字符串容器
	 */
	private StringBuilder sb;
	/**
	 * The intent extras are read before titleBar because titleBar uses questIsFillin to decide
	 * whether to add the submit item. titleBar must also run before the network branch, since it
	 * assigns emptylayout and emptyTxt. Bundle.getInt returns 0 for a missing key, so without
	 * "questionnaireIsFi" the activity treats the questionnaire as not yet filled and offers
	 * submit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// 问卷id
		questId = bundle.getInt("questionnaireId");
		// 是否已填写
		questIsFillin = bundle.getInt("questionnaireIsFi");
		// 问卷是否超期
		questEndDate = bundle.getInt("questionnaireDate");
		// The layout must be set before titleBar, because titleBar looks up its views.
		setContentView(R.layout.question_answer_layout);
		titleBar();
		regionId = application.getRegionCode();
		// The list must exist before the request returns, because case 44 clears and refills it.
		list = new ArrayList<Questioninfo>();
		/**
		 * 请求问卷题目
		 */
		if (NetState.isAvilable(this)) {
			// The request is asynchronous, so the loading text set below stays visible until
			// handleMessage hides the placeholder or replaces the text.
			requestGetQuestioninfo();
			emptylayout.setVisibility(View.VISIBLE);
			emptyTxt.setText("加载中...");
		} else {
			// Offline, no request is made, so list stays empty and the submit menu item does
			// nothing.
			emptylayout.setVisibility(View.VISIBLE);
			emptyTxt.setText("没有有效的网络连接！");
		}

	}

	/**
	 * Wires the back arrow, the description panel, the empty-list placeholder and the overflow
	 * menu.
	 */
	private void titleBar() {
		((TextView) findViewById(R.id.txt_title)).setText("问卷调查");
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow goes through the same confirmation dialog as the hardware back
				// key.
				logOut();
			}
		});
		/**
		 * 问卷说明
		 */
		desclayout = (FrameLayout) findViewById(R.id.quest_descriptionlayout);
		txt_questDesc = (TextView) findViewById(R.id.txt_questionnaireDesc);
		// Lets a long description scroll inside the TextView, and keeps the scrollbar from fading
		// so the user can see there is more text.
		txt_questDesc.setMovementMethod(new ScrollingMovementMethod());
		txt_questDesc.setScrollbarFadingEnabled(false);
		descClose = (Button) findViewById(R.id.quest_desc_close);
		/**
		 * 问卷列表空容器
		 */
		emptylayout = (LinearLayout) findViewById(R.id.quest_contentEmptylayout);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		/**
		 * 菜单
		 */
		menudata = new ArrayList<HashMap<String, String>>();
		// The submit item appears only when questIsFillin is not 1. For example, an extra of 0
		// gives two items (submit, description), while 1 gives only the description item.
		if(questIsFillin!=1){
			HashMap<String, String> map = new HashMap<String, String>();
			// menuListener compares against these "code" values, so they must match the strings
			// tested there.
			map.put("code", "qrestRes");
			map.put("name", " 提 交 ");
			menudata.add(map);
		}
			
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("code", "qrestDes");
		map2.put("name", " 说 明 ");
		menudata.add(map2);	
		// The popup is created only after menudata holds all of its items.
		menu = new MyMenuPopuWindow(this, menudata);
		menu.setMenuItemClickListener(menuListener);
		ImageView img_more = (ImageView) findViewById(R.id.img_more);
		img_more.setVisibility(View.VISIBLE);
		img_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.showMenuWindow(v);
			}
		});
		
		/* 点击说明关闭键
		 * */
		
		descClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing clears the shown text but keeps descrinfo, so reopening from the menu
				// shows the cached text with no network call.
				descOpen = false;
				txt_questDesc.setText("");
				desclayout.setVisibility(View.GONE);
			}
		});

	}

	private void requestGetQuesDesc() {
		// Fetches the description on a worker thread. It posts 111 with the whole response when
		// resultCode is 1, -111 for a null response or any other code, and -1 on an exception.
		// When offline it returns without showing progress.
		if (NetState.isAvilable(this)) {

			showProgress("加载中....");
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Every request carries device, user, region and questionnaire id; encoder
					// turns it into the single "jsonData" form field.
					RequestQuestionnaireDTO request = new RequestQuestionnaireDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionId);
					request.setQnid(questId);

					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					try {
						String result = requestByPost("http://app.survey-host.example/yulu/getQuesDesc.do",
								param);

						ResponseQuestionnaireDTO response = parserJson(result,
								ResponseQuestionnaireDTO.class);
						if (response != null && response.getResultCode() == 1) {
							Message mesge = Message.obtain();
							mesge.obj = response;
							mesge.what = 111;
							handler.sendMessage(mesge);
						} else {
							handler.sendEmptyMessage(-111);
						}

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}
			}
			).start();
		}
	}
	private void requestGetQuestioninfo() {
		// Uses the same request shape as the description call. With resultCode 1, a non-null
		// message means the server sent a notice instead of questions, posted as 45 with the text;
		// otherwise the whole response goes out as 44. Any other outcome posts -1.
		if (NetState.isAvilable(this)) {

			showProgress("加载中....");
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestQuestionnaireDTO request = new RequestQuestionnaireDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionId);
					request.setQnid(questId);

					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					try {
						String result = requestByPost(
								"http://app.survey-host.example/yulu/getQuestioninfo.do", param);

						ResponseQuestionnaireDTO response = parserJson(result,
								ResponseQuestionnaireDTO.class);
						if (response != null && response.getResultCode() == 1) {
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
	 * 提交问卷结果
	 */
	private void requestSetQuestiontotal() {
		// The caller must build questiontotal first. isFillSubmit is reset to false on every path
		// except a clean success (201): a server message (202), a bad result, an exception, or no
		// network. Any of these lets the user submit again. The field is volatile because it is
		// written here and read on the UI thread.
		if (NetState.isAvilable(this)) {

			showProgress("正在提交....");
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestQuestionnaireDTO request = new RequestQuestionnaireDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionId);
					request.setQnid(questId);
					// The worker reads the questiontotal built by the menu listener; each attempt
					// uses a new object, so later taps do not change it.
					request.setQtotal(questiontotal);

					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					try {
						String result = requestByPost(
								"http://app.survey-host.example/yulu/setQuestiontotal.do", param);

						ResponseQuestionnaireDTO response = parserJson(result,
								ResponseQuestionnaireDTO.class);
						if (response != null && response.getResultCode() == 1) {
							Message mesge = Message.obtain();
							// A message with resultCode 1 counts as a rejection: its text is shown
							// and submitting stays allowed.
							if (response.getMessage() != null) {
								mesge.obj = response.getMessage();
								isFillSubmit = false;
								mesge.what = 202;
							} else {
								mesge.obj = response;
								isFillSubmit = true;
								mesge.what = 201;
							}
							handler.sendMessage(mesge);
						} else {
							isFillSubmit = false;
							handler.sendEmptyMessage(-1);
						}

					} catch (Exception e) {
						e.printStackTrace();
						isFillSubmit = false;
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();

		} else {
			isFillSubmit = false;
		}
	}

	/**
	 * Runs on the UI thread. The dismiss at the end runs for every code, including ones not
	 * listed, so it closes the progress started by whichever request sent the message.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -111:// 获取问卷说明失败
			showMsg("网络故障！问卷详情加载失败！");
			break;
		// -1 is shared by all three requests. The placeholder text changes even when questions are
		// already shown, but then the placeholder is hidden.
		case -1:
			emptyTxt.setText("网络错误，数据加载失败");
			showMsg("数据加载失败");
			break;
		// Replaces the list contents and builds the page only when at least one question arrived.
		// A null or empty qilist shows the empty placeholder instead.
		case 44:// 获取问卷题目集合
			if (msg.obj != null && msg.obj instanceof ResponseQuestionnaireDTO) {
				try {
					ResponseQuestionnaireDTO rQusetionnaire = (ResponseQuestionnaireDTO) msg.obj;
					list.clear();
					if (rQusetionnaire.getQilist() != null) {
						list.addAll(rQusetionnaire.getQilist());
						if (list.size() > 0) {
							emptylayout.setVisibility(View.GONE);
							initQuestPage();
						} else {
							emptylayout.setVisibility(View.VISIBLE);
							emptyTxt.setText("暂无问卷");
						}

					} else {
						emptylayout.setVisibility(View.VISIBLE);
						emptyTxt.setText("暂无问卷");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Shows the server's notice both in the placeholder and as a toast.
		case 45:// 获取问卷题目集合警告信息
			if(msg.obj!=null){
				emptyTxt.setText(msg.obj.toString());
				showMsg(msg.obj.toString());
			}else
				showMsg("未知错误!请重试");
			break;
		// Caches the description, using a fixed placeholder when it is null or empty so later menu
		// taps never refetch. The two leading spaces indent the first line.
		case 111:// 获取问卷说明
			if(msg.obj!=null&&msg.obj instanceof ResponseQuestionnaireDTO){
				ResponseQuestionnaireDTO dto_Description=(ResponseQuestionnaireDTO)msg.obj;
				descrinfo=dto_Description.getQuestionnaireDesc();
				if(descrinfo==null||"".equals(descrinfo))
					descrinfo="暂无说明信息";
				descOpen=true;
				txt_questDesc.setText("  "+descrinfo);
				desclayout.setVisibility(View.VISIBLE);
			}
			break;
		// Returns RESULT_OK with "qaBack" set to 1 to the calling activity, then closes this one.
		case 201:// 提交问卷成功并通过Intent返回结果
			showMsg("提交成功");
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("qaBack", 1);
			resultIntent.putExtras(bundle);
			this.setResult(RESULT_OK, resultIntent);
			finish();
			break;
		// The worker has already reset isFillSubmit, so the user can fix things and submit again
		// after reading the message.
		case 202:
			if(msg.obj!=null)
				showMsg(msg.obj.toString());
			else
				showMsg("未知错误!请重试");
			break;
		}
		dissmissProgress();
	}

	/**
	 * 下拉框菜单监听
	 */
	private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {
		// Dispatches on the hidden menuCode text in the tapped row rather than its position, so it
		// works whether or not the submit item is present.
		@Override
		public void OnMenuItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView txtCode = (TextView) view.findViewById(R.id.menuCode);
			String code = txtCode.getText().toString();
			if ("qrestRes".equals(code)) {
				// With no questions loaded, tapping submit does nothing and shows no message.
				if (list.size() > 0) {
					// isFillSubmit is true while a submit is in flight or after it succeeds, so
					// repeated taps get the already-submitted message instead of a second post.
					if(questIsFillin == 1||isFillSubmit){//已填写,已提交
						showMsg("你已提交过");
					}else{//未填写
						// Only a "questionnaireDate" extra of exactly 1 allows submitting; any
						// other value shows the deadline message.
						if (questEndDate == 1) {//日期未截止
							questiontotal = new Questiontotal();
							questiontotal.setqId(questId);
							questiontotal.setMobileNo(application.getLoginName());
							questiontotal.setUserName(application.getUserName()+"");
							// Answers are copied by position: index i fills field F(i+1), and the
							// first question's id also goes to setId. The check stops at the first
							// blank answer. For example, with questions 1 and 2 answered and 3
							// empty, the toast names question 3 and the method returns without
							// posting, leaving isFillSubmit false. Indexes past 9 are still
							// checked for an answer but no field receives them.
							for (int i = 0; i < list.size(); i++) {
								String ans = list.get(i).getAnswer();
								if (ans == null || "".equals(ans)) {
									showMsg("请完成问卷，第" + (i + 1)
											+ "题");
									return;
								} else {
									if (i == 0) {
										questiontotal.setId(list.get(i)
												.getId());
										questiontotal.setF1(ans);
									} else if (i == 1) {
										questiontotal.setF2(ans);
									} else if (i == 2) {
										questiontotal.setF3(ans);
									} else if (i == 3) {
										questiontotal.setF4(ans);
									} else if (i == 4) {
										questiontotal.setF5(ans);
									} else if (i == 5) {
										questiontotal.setF6(ans);
									} else if (i == 6) {
										questiontotal.setF7(ans);
									} else if (i == 7) {
										questiontotal.setF8(ans);
									} else if (i == 8) {
										questiontotal.setF9(ans);
									} else if (i == 9) {
										questiontotal.setF10(ans);
									}
								}
							}
							// The flag is set before the request starts so taps during the upload
							// are blocked; the worker clears it again if the upload does not
							// succeed.
							isFillSubmit = true;
							requestSetQuestiontotal();// 上传
						} else
							showMsg("日期已截止");
				}
			}
		}else if("qrestDes".equals(code)){//问卷说明
				// Once a description is cached, taps toggle the panel; otherwise they fetch it,
				// and case 111 opens the panel when it arrives.
				if(!"".equals(descrinfo)&&descrinfo!=null){
					if(descOpen){
						descOpen=false;
						desclayout.setVisibility(View.GONE);
					}
					else{
						descOpen=true;
						txt_questDesc.setText("  "+descrinfo);
						desclayout.setVisibility(View.VISIBLE);
					}
				}
				else
					requestGetQuesDesc();
			}
		}
	};

	/**
	 * Inflates one question_answer_item per question, in list order, and appends it to
	 * quest_contentlayout. Each item holds a radio group (single choice and true/false), a
	 * checkbox block (multiple choice) and an EditText (short answer). The question type shows one
	 * of these and hides the rest; an unknown type hides all three.
	 */
	@SuppressLint("InflateParams")
	private void initQuestPage() {
		LinearLayout layoutPanrent = (LinearLayout) findViewById(R.id.quest_contentlayout);
		for (int k = 0; k < list.size(); k++) {
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.question_answer_item, null);
			RadioGroup radioGroup = (RadioGroup) itemView
					.findViewById(R.id.radioGroup_item);
			LinearLayout layout_answer_easy = (LinearLayout) itemView
					.findViewById(R.id.layout_answer_easy);
			LinearLayout layout_answer_1 = (LinearLayout) itemView
					.findViewById(R.id.layout_answer_1);
			TextView txt_question = (TextView) itemView
					.findViewById(R.id.txt_question_quest);
			// final so the anonymous listeners below can capture this question and write its
			// answer.
			final Questioninfo info = (Questioninfo) list.get(k);
			String qType = "";
			// Type codes 1 to 4 get a label; any other code leaves the label empty.
			if (info.getQuesType() == 1) {
				qType = "单选";
			} else if (info.getQuesType() == 2) {
				qType = "多选";
			} else if (info.getQuesType() == 3) {
				qType = "判断";
			} else if (info.getQuesType() == 4) {
				qType = "简答";
			}
			// Builds the heading as number, "-:", title and the bracketed label, e.g.
			// "3-:Title(label)" for the third question.
			txt_question.setText((k + 1) + "-:" + info.getQuesTitle() + "("
					+ qType + ")");
			if (info.getQuesType() == 1) {//单选题
				RadioButton radioA = (RadioButton) itemView
						.findViewById(R.id.radio_buA);
				RadioButton radioB = (RadioButton) itemView
						.findViewById(R.id.radio_buB);
				RadioButton radioC = (RadioButton) itemView
						.findViewById(R.id.radio_buC);
				RadioButton radioD = (RadioButton) itemView
						.findViewById(R.id.radio_buD);
				RadioButton radioE = (RadioButton) itemView
						.findViewById(R.id.radio_buE);
				RadioButton radioF = (RadioButton) itemView
						.findViewById(R.id.radio_buF);
				RadioButton radioG = (RadioButton) itemView
						.findViewById(R.id.radio_buG);
				RadioButton radioH = (RadioButton) itemView
						.findViewById(R.id.radio_buH);
				radioGroup.setVisibility(View.VISIBLE);
				layout_answer_1.setVisibility(View.GONE);
				layout_answer_easy.setVisibility(View.GONE);
				// A stored answer is pre-selected only when questIsFillin is 1; a letter other
				// than A to H clears the group.
				if (info.getAnswer() != null&&questIsFillin==1) {//答案已填写
					if ("A".equals(info.getAnswer())) {
						radioGroup.check(R.id.radio_buA);
					} else if ("B".equals(info.getAnswer())) {
						radioGroup.check(R.id.radio_buB);
					} else if ("C".equals(info.getAnswer())) {
						radioGroup.check(R.id.radio_buC);
					} else if ("D".equals(info.getAnswer())) {
						radioGroup.check(R.id.radio_buD);
					} else if ("E".equals(info.getAnswer())) {
						radioGroup.check(R.id.radio_buE);
					} else if ("F".equals(info.getAnswer())) {
						radioGroup.check(R.id.radio_buF);
					} else if ("G".equals(info.getAnswer())) {
						radioGroup.check(R.id.radio_buG);
					} else if ("H".equals(info.getAnswer())) {
						radioGroup.check(R.id.radio_buH);
					} else {
						radioGroup.clearCheck();//清除选择
					}
				}
				// Options are separated by ";". Option i is labelled with the char 65+i, so index
				// 0 becomes " A.text" and index 2 " C.text". Index 0 first hides B to H, so only
				// the buttons reached by later indexes reappear: "x;y;z" shows A, B and C. Options
				// past the eighth are not shown.
				String str = info.getOptions();
				String[] strarray = str.split(";");
				for (int i = 0; i < strarray.length; i++) {
					if (i == 0) {
						radioA.setVisibility(View.VISIBLE);
						radioB.setVisibility(View.GONE);
						radioC.setVisibility(View.GONE);
						radioD.setVisibility(View.GONE);
						radioE.setVisibility(View.GONE);
						radioF.setVisibility(View.GONE);
						radioG.setVisibility(View.GONE);
						radioH.setVisibility(View.GONE);
						radioA.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 1) {
						radioB.setVisibility(View.VISIBLE);
						radioB.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 2) {
						radioC.setVisibility(View.VISIBLE);
						radioC.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 3) {
						radioD.setVisibility(View.VISIBLE);
						radioD.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 4) {
						radioE.setVisibility(View.VISIBLE);
						radioE.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 5) {
						radioF.setVisibility(View.VISIBLE);
						radioF.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 6) {
						radioG.setVisibility(View.VISIBLE);
						radioG.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 7) {
						radioH.setVisibility(View.VISIBLE);
						radioH.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					}
				}
			} else if (info.getQuesType() == 2) {//多选题
				layout_answer_1.setVisibility(View.VISIBLE);
				radioGroup.setVisibility(View.GONE);
				layout_answer_easy.setVisibility(View.GONE);
				CheckBox checkBox1 = (CheckBox) itemView
						.findViewById(R.id.checkBox_q1);
				CheckBox checkBox2 = (CheckBox) itemView
						.findViewById(R.id.checkBox_q2);
				CheckBox checkBox3 = (CheckBox) itemView
						.findViewById(R.id.checkBox_q3);
				CheckBox checkBox4 = (CheckBox) itemView
						.findViewById(R.id.checkBox_q4);
				CheckBox checkBox5 = (CheckBox) itemView
						.findViewById(R.id.checkBox_q5);
				CheckBox checkBox6 = (CheckBox) itemView
						.findViewById(R.id.checkBox_q6);
				CheckBox checkBox7 = (CheckBox) itemView
						.findViewById(R.id.checkBox_q7);
				CheckBox checkBox8 = (CheckBox) itemView
						.findViewById(R.id.checkBox_q8);
				CheckBox checkBox9 = (CheckBox) itemView
						.findViewById(R.id.checkBox_q9);
				String str = info.getOptions();
				String[] strarray = str.split(";");
				// Boxes 1 and 2 are never hidden here. Index 1 hides boxes 3 to 9, and higher
				// indexes show them again one by one, so "x;y;z" shows A, B and C. At most nine
				// options (A to I) appear.
				for (int i = 0; i < strarray.length; i++) {
					if (i == 0) {
						checkBox1.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 1) {
						checkBox2.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
						checkBox3.setVisibility(View.GONE);
						checkBox4.setVisibility(View.GONE);
						checkBox5.setVisibility(View.GONE);
						checkBox6.setVisibility(View.GONE);
						checkBox7.setVisibility(View.GONE);
						checkBox8.setVisibility(View.GONE);
						checkBox9.setVisibility(View.GONE);
					} else if (i == 2) {
						checkBox3.setVisibility(View.VISIBLE);
						checkBox3.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 3) {
						checkBox4.setVisibility(View.VISIBLE);
						checkBox4.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 4) {
						checkBox5.setVisibility(View.VISIBLE);
						checkBox5.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 5) {
						checkBox6.setVisibility(View.VISIBLE);
						checkBox6.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 6) {
						checkBox7.setVisibility(View.VISIBLE);
						checkBox7.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 7) {
						checkBox8.setVisibility(View.VISIBLE);
						checkBox8.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 8) {
						checkBox9.setVisibility(View.VISIBLE);
						checkBox9.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					}
				}
				// Each letter of the stored answer checks its box, e.g. "AC" checks boxes 1 and 3.
				// This runs before the listeners are attached, so restoring does not add letters
				// to answerSb.
				if (info.getAnswer() != null&&questIsFillin==1) {//答案已填写
					String cbAnswer = info.getAnswer();
					for(int j=0;j<cbAnswer.length();j++){
					char cbSel = cbAnswer.charAt(j);
					if (cbSel == 'A') {
						checkBox1.setChecked(true);
					} else if (cbSel == 'B') {
						checkBox2.setChecked(true);
					}else if (cbSel == 'C') {
						checkBox3.setChecked(true);
					}else if (cbSel == 'D') {
						checkBox4.setChecked(true);
					}else if (cbSel == 'E') {
						checkBox5.setChecked(true);
					}else if (cbSel == 'F') {
						checkBox6.setChecked(true);
					}else if (cbSel == 'G') {
						checkBox7.setChecked(true);
					}else if (cbSel == 'H') {
						checkBox8.setChecked(true);
					}else if (cbSel == 'I') {
						checkBox9.setChecked(true);
					} 		
				}
				}
				// sb is overwritten for every multiple-choice question. The listeners capture the
				// local answerSb, so each question keeps its own buffer.
				sb = new StringBuilder();
				// 每道多选题使用各自的答案容器
				final StringBuilder answerSb = sb;
				// Each box adds or removes its letter in the shared buffer of this question and
				// writes the result to info.
				checkBox1
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								checkBoxListenerSetAnswer("A", isChecked, info,answerSb);//A答案选中监听
							}
						});
				checkBox2
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
									checkBoxListenerSetAnswer("B", isChecked, info,answerSb);//B答案选中监听
							}
						});
				checkBox3
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
									checkBoxListenerSetAnswer("C", isChecked, info,answerSb);//C答案选中监听
							}
						});
				checkBox4
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
							checkBoxListenerSetAnswer("D", isChecked, info,answerSb);//D答案选中监听
					}
				});
				checkBox5
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
							checkBoxListenerSetAnswer("E", isChecked, info,answerSb);//E答案选中监听
					}
				});
				checkBox6
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
							checkBoxListenerSetAnswer("F", isChecked, info,answerSb);//F答案选中监听
					}
				});
				checkBox7
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
							checkBoxListenerSetAnswer("G", isChecked, info,answerSb);//G答案选中监听
					}
				});
				checkBox8
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
							checkBoxListenerSetAnswer("H", isChecked, info,answerSb);//H答案选中监听
					}
				});
				checkBox9
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
							checkBoxListenerSetAnswer("I", isChecked, info,answerSb);//I答案选中监听
					}
				});
				
			} else if (info.getQuesType() == 3) {//判断题
				// True/false uses only the first three radio buttons. Unlike single choice, it
				// pre-selects any stored answer whatever questIsFillin is.
				layout_answer_1.setVisibility(View.GONE);
				radioGroup.setVisibility(View.VISIBLE);
				layout_answer_easy.setVisibility(View.GONE);
				RadioButton radioA = (RadioButton) itemView
						.findViewById(R.id.radio_buA);
				RadioButton radioB = (RadioButton) itemView
						.findViewById(R.id.radio_buB);
				RadioButton radioC = (RadioButton) itemView
						.findViewById(R.id.radio_buC);
				if (info.getAnswer() != null) {
					if ("A".equals(info.getAnswer())) {
						radioGroup.check(R.id.radio_buA);
					} else if ("B".equals(info.getAnswer())) {
						radioGroup.check(R.id.radio_buB);
					} else if ("C".equals(info.getAnswer())) {
						radioGroup.check(R.id.radio_buC);
					}
				}
				String str = info.getOptions();
				String[] strarray = str.split(";");
				// Index 1 hides C, so a two-option question shows A and B; a third option shows C
				// again.
				for (int i = 0; i < strarray.length; i++) {
					if (i == 0) {
						radioA.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 1) {
						radioC.setVisibility(View.GONE);
						radioB.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					} else if (i == 2) {
						radioC.setVisibility(View.VISIBLE);
						radioC.setText(" " + (char) (i + 65) + "."
								+ strarray[i]);
					}
				}
			} else if (info.getQuesType() == 4) {//简答题
				// The field is preloaded with any stored answer. afterTextChanged writes every
				// edit into info, so clearing the field stores an empty string, which submit
				// treats as unanswered.
				layout_answer_easy.setVisibility(View.VISIBLE);
				radioGroup.setVisibility(View.GONE);
				layout_answer_1.setVisibility(View.GONE);

				final EditText txt_answer3 = (EditText) itemView
						.findViewById(R.id.txt_answer3);
				if (info.getAnswer() != null) {
					txt_answer3.setText(info.getAnswer());
				} else
					txt_answer3.setText("");

				txt_answer3.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						info.setAnswer("" + s.toString());
					}
				});
			} else {
				radioGroup.setVisibility(View.GONE);
				layout_answer_easy.setVisibility(View.GONE);
				layout_answer_1.setVisibility(View.GONE);
			}
			// The group's id becomes the question index k, so the shared listener below can find
			// the question with list.get(group.getId()).
			radioGroup.setId(k);
			radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						// Attached after the pre-selection above, so restoring a check does not
						// fire it. It maps each radio button id to its letter and stores that
						// letter as the answer.
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							Questioninfo item = (Questioninfo) list.get(group
									.getId());
							if (item != null) {
								switch (checkedId) {
								case R.id.radio_buA:
									item.setAnswer("A");
									break;
								case R.id.radio_buB:
									item.setAnswer("B");
									break;
								case R.id.radio_buC:
									item.setAnswer("C");
									break;
								case R.id.radio_buD:
									item.setAnswer("D");
									break;
								case R.id.radio_buE:
									item.setAnswer("E");
									break;
								case R.id.radio_buF:
									item.setAnswer("F");
									break;
								case R.id.radio_buG:
									item.setAnswer("G");
									break;
								default:
									item.setAnswer("H");
								}
							}
						}
					});

			// Views are appended in list order, so the displayed numbers match list indexes plus
			// one.
			layoutPanrent.addView(itemView);
		}
	}
/**
 * 多选题CheckBox监听，设置答案
 */
	private void checkBoxListenerSetAnswer(String answer,boolean isChe,Questioninfo ques,StringBuilder strB) {
		// Checking appends the letter, so the answer follows click order: checking C and then A
		// gives "CA". Unchecking removes every occurrence of the letter and rebuilds the buffer,
		// so unchecking C in "CA" leaves "A". The result is written to ques on each change.
		if (isChe) {
			strB.append(""+answer);
			ques.setAnswer("" + strB.toString());
		} else {
			String str = strB.toString().replaceAll(answer,"");
			strB.delete(0, strB.length());
			strB.append(str);
			ques.setAnswer("" + str);
		}
	}

	/**
	 * Returns the checked button's full label, such as " B.text", or "0" when nothing is checked
	 * and the lookup finds no button.
	 */
	private String getCheckedRadioValue(RadioGroup rg) {
		int chkId = rg.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton) rg.findViewById(chkId);
		return rb != null ? rb.getText().toString() : "0";
	}

	/**
	 * Asks before leaving. Confirming finishes without setting a result, so the caller gets the
	 * default cancelled result and nothing entered here is kept. Declining just closes the dialog.
	 */
	private void logOut() {
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("确定放弃作答此问卷吗？已填信息将不被保存？");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();

			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.showAlertDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The back key is consumed (returns true) and sent to the confirmation dialog, so it never
	 * closes the screen directly; other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			logOut();
			b=true;
			break;
		default:
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
