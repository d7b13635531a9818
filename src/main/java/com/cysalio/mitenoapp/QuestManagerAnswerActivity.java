/*
 * Shows how the respondents answered one questionnaire: each question gets a text summary, and
 * single-choice questions also get a pie chart of their answer counts. onCreate reads the
 * questionnaire id and binds the views in titleBar. It then starts requeststatAnswers on a worker
 * thread, which posts a parsed ResponseQuestionnaireDTO to handler. handleMessage fills list_info
 * and list_stat, dataAddManagerList merges them into list_mana, and initPageContentShow inflates
 * one row per entry. The single menu entry toggles a description panel, fetching the description
 * text by POST the first time and caching it in descrinfo.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestQuestionnaireDTO;
import com.cysalio.mitenoapp.dto.ResponseQuestionnaireDTO;
import com.cysalio.mitenoapp.entity.QuestionManager;
import com.cysalio.mitenoapp.entity.QuestionStat;
import com.cysalio.mitenoapp.entity.Questioninfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * 跟踪调查回答及其数量
 */
@SuppressLint("WrongViewCast")
public class QuestManagerAnswerActivity extends BaseActivity {
	/**
	 * Region code copied from the application in onCreate and sent with both requests.
	 */
	private String regionId="";
	/**
	 * Questionnaire id from the intent extra "questionnaireId", sent as qnid; a missing key leaves
	 * getInt returning 0.
	 */
	private int questId = 0;
	private TextView txt_questDesc;
	private FrameLayout desclayout;
	private Button descClose;
	/**
	 * The three lists are shared between handleMessage and the two builder methods; position j of
	 * list_mana is built from position j of list_info, which lets stat code "F1" address position
	 * 0.
	 */
	private List<Questioninfo> list_info;
	private List<QuestionStat> list_stat;
	private List<QuestionManager> list_mana;
	private LinearLayout emptylayout;
	private TextView emptyTxt;
	/**
	 * True while the description panel is shown; the menu entry, the close button and a successful
	 * description fetch all change it.
	 */
	private boolean descOpen = false;
	/**
	 * Cached description; null until the first message 111 arrives, and from then on non-empty
	 * because an empty reply is replaced by a placeholder.
	 */
	private  String descrinfo;
	private MyMenuPopuWindow menu;//菜单按钮弹出窗体
	private List<HashMap<String, String>> menudata;
	private MyMenuPopuWindow.OnMenuItemClickListener  menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {
		
		@Override
		public void OnMenuItemClick(AdapterView<?> parentview, View clickView, int position,long itemId) {
			// The action is chosen by the code text in the clicked row's menuCode view, not by
			// position, so it must match the "code" value put into menudata.
			TextView txtCode = (TextView) clickView.findViewById(R.id.menuCode);
			String code = txtCode.getText().toString();
			if ("qrestDes".equals(code)) {
				//检查本地数据，有则直接显示，没有则访问网络获取
				if (!"".equals(descrinfo) && descrinfo != null) {//数据已有，直接显示
					if (descOpen) {
						descOpen = false;
						desclayout.setVisibility(View.GONE);
					}else {
						descOpen = true;
						txt_questDesc.setText("  "+descrinfo);
						desclayout.setVisibility(View.VISIBLE);
					}
				} else {
					// On success, handler case 111 fills the cache and opens the panel, so the
					// next click takes the toggle branch above.
					requestGetQuesDesc();
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() returns null when the intent carries no extras, so this activity must be
		// started with at least one extra.
		questId = getIntent().getExtras().getInt("questionnaireId");
		setContentView(R.layout.question_answer_layout);
		// Must run before the branch below, because it binds emptylayout and emptyTxt, which both
		// branches use.
		titleBar();
		regionId = application.getRegionCode();
		list_info = new ArrayList<Questioninfo>();
		list_stat = new ArrayList<QuestionStat>();
		list_mana = new ArrayList<QuestionManager>();
		//检查网络连接状态
		if (NetState.isAvilable(this)) {
			// The request finishes later on its worker thread, so the loading text set just after
			// it stays visible until handleMessage replaces or hides it.
			requeststatAnswers();
			emptylayout.setVisibility(View.VISIBLE);
			emptyTxt.setText("加载中...");
		} else {
			emptylayout.setVisibility(View.VISIBLE);
			emptyTxt.setText("没有有效的网络连接！");
		}
		
	}
	/**
	 * 顶部标题栏初始化
	 */
	private void titleBar() {
		TextView title = (TextView) this.findViewById(R.id.txt_title);
		title.setText("跟踪调查");
		ImageView img_back = (ImageView) findViewById(R.id.img_back);//返回按钮
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		desclayout = (FrameLayout) findViewById(R.id.quest_descriptionlayout);
		txt_questDesc = (TextView) findViewById(R.id.txt_questionnaireDesc);
		txt_questDesc.setMovementMethod(new ScrollingMovementMethod());
		txt_questDesc.setScrollbarFadingEnabled(false);
		descClose = (Button) findViewById(R.id.quest_desc_close);
		
		emptylayout = (LinearLayout) findViewById(R.id.quest_contentEmptylayout);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		
		// One menu entry only; its code "qrestDes" is the value menuListener compares against.
		menudata = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("code", "qrestDes");
		map2.put("name", " 说 明 ");
		menudata.add(map2);
		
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
		descClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				descOpen = false;
				desclayout.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 获取问卷说明
	 */
	private void requestGetQuesDesc(){
		// With no network this returns silently: no progress dialog and no message.
		if (NetState.isAvilable(this)) {
			// The dialog is closed by dissmissProgress at the end of handleMessage, whichever
			// message comes back.
			showProgress("加载中....");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// The request carries device id, user id, region and questionnaire id, encoded
					// into a single "jsonData" form field.
					RequestQuestionnaireDTO request  = new RequestQuestionnaireDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionId);//区域代码
					request.setQnid(questId);
					HashMap<String,String> param  = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					try {
						String result = requestByPost(
								"http://app.survey.example/yulu/getQuesDesc.do", param);
						ResponseQuestionnaireDTO response = parserJson(result,
								ResponseQuestionnaireDTO.class);
						// Only resultCode 1 counts as success (what 111); any other code or a null
						// parse gives -111, and an exception gives -1.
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
			}).start();
		}
	}
	/**
	 * 获取问卷统计信息描述
	 */
	private void requeststatAnswers(){
		if (NetState.isAvilable(this)) {
			showProgress("加载中....");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					RequestQuestionnaireDTO request  = new RequestQuestionnaireDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionId);//区域代码
					request.setQnid(questId);
					HashMap<String,String> param  = new HashMap<String, String>();
					try {
						// The response is parsed from the testJsonData string held in this class.
						String testStr = testJsonData;
						ResponseQuestionnaireDTO response = parserJson(testStr,
								ResponseQuestionnaireDTO.class);
						if (response != null && response.getResultCode()==1) {
							Message mesge = Message.obtain();
							// A non-null server message means a reported failure: its text is
							// posted with what 45 instead of the DTO with what 44.
							if (response.getMessage()!=null) {
								mesge.obj = response.getMessage();
								mesge.what = 45;
							}else {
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
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 44://查询问卷及统计信息成功:
			try {
				if (msg.obj != null
						&& msg.obj instanceof ResponseQuestionnaireDTO) {
					ResponseQuestionnaireDTO rQusetionnaire = (ResponseQuestionnaireDTO) msg.obj;
					// Both source lists are cleared before refilling, so each successful load
					// replaces their earlier contents.
					list_stat.clear();
					list_info.clear();
					// A null stat list counts as no questionnaire, while a null question list only
					// shows a toast and leaves the empty view as it was.
					if (rQusetionnaire.getQuesstat() != null) {
						if (rQusetionnaire.getQilist()!=null) {
							list_info.addAll(rQusetionnaire.getQilist());
							list_stat.addAll(rQusetionnaire.getQuesstat());
							
							if (list_info.size()>0) {
								// Only this path reaches dataAddManagerList and so the rendering.
								emptylayout.setVisibility(View.GONE);
								dataAddManagerList();
							}else {
								emptylayout.setVisibility(View.VISIBLE);
								emptyTxt.setText("暂无问卷");
							}
						}else {
							showMsg("问卷为空！");
						}
					} else {
						emptylayout.setVisibility(View.VISIBLE);
						emptyTxt.setText("暂无问卷");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 45://查询问卷及统计结果失败
			// Shows the server's failure text both in the empty view and as a toast.
			if (msg.obj!=null) {
				emptyTxt.setText(msg.obj.toString());
				showMsg(msg.obj.toString());
			}else {
				showMsg("未知错误!请重试");
			}
			break;

		case -1:
			// Also reached when the description request throws, so a failed description fetch
			// rewrites the empty-view text too.
			emptyTxt.setText("网路错误，数据加载失败");
			showMsg("数据加载失败");
			break;
		/**
		 * 请求问卷说明提示
		 * */
		case -111:
			showMsg("网络故障！问卷详情加载失败！");
			break;
		case 111:
			if (msg.obj!=null && msg.obj instanceof ResponseQuestionnaireDTO) {
				
				ResponseQuestionnaireDTO dto_Description= (ResponseQuestionnaireDTO) msg.obj;
				// A null or empty description becomes a placeholder, so descrinfo is non-empty
				// afterwards and later menu clicks toggle instead of refetching.
				descrinfo = dto_Description.getQuestionnaireDesc();
				if (descrinfo==null || "".equals(descrinfo)) {
					descrinfo="暂无说明信息";
				}
				descOpen = true;
				txt_questDesc.setText("  "+descrinfo);
				desclayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		dissmissProgress();
	}
	/**
	 * Copies each Questioninfo into a new QuestionManager; ""+value turns a null title, options or
	 * answer into the text "null". The stat merge runs only on the last iteration, once every
	 * manager exists.
	 */
	private void dataAddManagerList(){
		for (int j = 0; j < list_info.size(); j++) {
			QuestionManager manager = new QuestionManager();
			Questioninfo info = list_info.get(j);
			manager.setId(info.getId());
			manager.setqId(info.getqId());
			manager.setQuesType(info.getQuesType());
			manager.setQuesTitle(""+info.getQuesTitle());
			manager.setOptions(""+info.getOptions());
			manager.setAnswer(""+info.getAnswer());
			list_mana.add(manager);
			if ((j+1)==list_info.size()) {
				//查询统计信息表
				if (list_stat.size()==0) {
					initPageContentShow();
				}
				for (int i = 0; i < list_stat.size(); i++) {
					QuestionStat state =	list_stat.get(i);
					
					// Codes "F1" to "F10" map to list_mana positions 0 to 9. For example, stat
					// {num 2, optionabcd A, qnum F1} calls ManagerDatestate(0, "A", 2), which sets
					// the first question's A option to "A" and its count to 2.
					if ("F1".equals(state.getQnum())) {
						ManagerDatestate(0,state.getOptionabcd(),state.getNum());
					}else if ("F2".equals(state.getQnum())) {
						ManagerDatestate(1,state.getOptionabcd(),state.getNum());
					}else if ("F3".equals(state.getQnum())) {
						ManagerDatestate(2,state.getOptionabcd(),state.getNum());
					}else if ("F4".equals(state.getQnum())) {
						ManagerDatestate(3,state.getOptionabcd(),state.getNum());
					}else if ("F5".equals(state.getQnum())) {
						ManagerDatestate(4,state.getOptionabcd(),state.getNum());
					}else if ("F6".equals(state.getQnum())) {
						ManagerDatestate(5,state.getOptionabcd(),state.getNum());
					}else if ("F7".equals(state.getQnum())) {
						ManagerDatestate(6,state.getOptionabcd(),state.getNum());
					}else if ("F8".equals(state.getQnum())) {
						ManagerDatestate(7,state.getOptionabcd(),state.getNum());
					}else if ("F9".equals(state.getQnum())) {
						ManagerDatestate(8,state.getOptionabcd(),state.getNum());
					}else if ("F10".equals(state.getQnum())) {
						ManagerDatestate(9,state.getOptionabcd(),state.getNum());
					}else {
						// Codes outside F1 to F10 match no listed position and are skipped.
					}
					// Rendering happens once, after the last stat has been merged.
					if ((i+1)==list_stat.size()) {
						// Concatenates without a separator: with six stats, i is 5, 1+i+"" gives
						// "6", and appending the size gives "66".
						showMsg(1+i+""+list_stat.size());
						//回来统计数据后，给界面赋值显示。
						
						initPageContentShow();
						
					}
				}
			}
		}
	
	}
	//统计信息集合
	private void ManagerDatestate(int id,String option,int num){
		// The id must be below list_mana.size(). Letters A to H each fill their own option and
		// count pair, and any other letter goes into the shared optionabcd/num pair. A later stat
		// with the same question and letter overwrites the earlier count.
		QuestionManager qm = list_mana.get(id);
		if ("A".equals(option)) {
			
			qm.setAoption(option);
			qm.setAnum(num);
		}else if ("B".equals(option)) {
			qm.setBoption(option);
			qm.setBnum(num);
		}else if ("C".equals(option)) {
			qm.setCoption(option);
			qm.setCnum(num);
		}else if ("D".equals(option)) {
			qm.setDoption(option);
			qm.setDnum(num);
		}else if ("E".equals(option)) {
			qm.setEoption(option);
			qm.setEnum(num);
		}else if ("F".equals(option)) {
			qm.setFoption(option);
			qm.setFnum(num);
		}else if ("G".equals(option)) {
			qm.setGoption(option);
			qm.setGnum(num);
		}else if ("H".equals(option)) {
			qm.setHoption(option);
			qm.setHnum(num);
		}else {
			qm.setOptionabcd(option);
			qm.setNum(num);
		}
	}
	
	/**
	 * The palette is used only through colorLib, which lists these 28 constants four times over
	 * (112 entries); option i of a chart takes entry i.
	 */
	public static final int COLOR1 =-3730043;
	public static final int COLOR2 =-11861886;
	public static final int COLOR3 =-983056;
	public static final int COLOR4 =-256;
	public static final int COLOR5 =-989556;
	public static final int COLOR6 =-1644806;
	public static final int COLOR7 =-5383962;
	public static final int COLOR8 =-7278960;
	
	public static final int COLOR9 =-14634326;
	public static final int COLOR10 =-5192482;
	public static final int COLOR11 =-65281;
	public static final int COLOR12 =-6270419;
	public static final int COLOR13 =-4144960;
	public static final int COLOR14 =-7876885;
	public static final int COLOR15 =-9807155;
	public static final int COLOR16 =-9404272;
	
	public static final int COLOR17 =-1286;
	public static final int COLOR18 =-16711809;
	public static final int COLOR19 =-12156236;
	public static final int COLOR20 =-2968436;
	public static final int COLOR21 =-16744320;
	public static final int COLOR22 =-2572328;
	public static final int COLOR23 =-40121;
	public static final int COLOR24 =-12525360;
	
	public static final int COLOR25 =-1146130;
	public static final int COLOR26 =-663885;
	public static final int COLOR27 =-16;
	public static final int COLOR28 =-6632142;
	int[] colorLib ={
			 COLOR1, COLOR2, COLOR3, COLOR4, COLOR5, COLOR6, COLOR7,
			 COLOR8,  COLOR9, COLOR10, COLOR11, COLOR12, COLOR13, COLOR14,
			 COLOR15, COLOR16,  COLOR17, COLOR18, COLOR19, COLOR20, COLOR21,
			 COLOR22,  COLOR23, COLOR24, COLOR25, COLOR26, COLOR27, COLOR28,
			 COLOR1, COLOR2, COLOR3, COLOR4, COLOR5, COLOR6, COLOR7,
			 COLOR8,  COLOR9, COLOR10, COLOR11, COLOR12, COLOR13, COLOR14,
			 COLOR15, COLOR16,  COLOR17, COLOR18, COLOR19, COLOR20, COLOR21,
			 COLOR22,  COLOR23, COLOR24, COLOR25, COLOR26, COLOR27, COLOR28,
			 COLOR1, COLOR2, COLOR3, COLOR4, COLOR5, COLOR6, COLOR7,
			 COLOR8,  COLOR9, COLOR10, COLOR11, COLOR12, COLOR13, COLOR14,
			 COLOR15, COLOR16,  COLOR17, COLOR18, COLOR19, COLOR20, COLOR21,
			 COLOR22,  COLOR23, COLOR24, COLOR25, COLOR26, COLOR27, COLOR28,
			 COLOR1, COLOR2, COLOR3, COLOR4, COLOR5, COLOR6, COLOR7,
			 COLOR8,  COLOR9, COLOR10, COLOR11, COLOR12, COLOR13, COLOR14,
			 COLOR15, COLOR16,  COLOR17, COLOR18, COLOR19, COLOR20, COLOR21,
			 COLOR22,  COLOR23, COLOR24, COLOR25, COLOR26, COLOR27, COLOR28,
	};
	/**
	 * 按统计数据生成每道题的显示内容及饼图
	 */
	private void initPageContentShow(){
		// New rows are appended to this container; nothing removes rows already there.
		LinearLayout layoutPanrent = (LinearLayout) findViewById(R.id.quest_contentlayout);
		//加载选项及数量统计
		for (int k = 0; k < list_mana.size(); k++) {
			
			View itemView = LayoutInflater.from(this).inflate(R.layout.question_manager_answer_item, null);
			
			LinearLayout layout_piechart = (LinearLayout) itemView.findViewById(R.id.layout_piechart);//饼图层
			TextView txt_question = (TextView) itemView.findViewById(R.id.txt_question_quest);
			
			QuestionManager info = list_mana.get(k);
			String qType = "";

			// Type codes 1 to 4 get a label; any other code leaves the label empty.
			if (info.getQuesType()==1) {
				qType= "单选";
			}else if (info.getQuesType()==2) {
				qType= "多选";
			}else if (info.getQuesType()==3) {
				qType= "判断";
			}else if (info.getQuesType()==4) {
				qType= "简答";
			}
			String str = info.getOptions();
			
			// The summary shows the answer, then options A, C, B and D with their counts, in that
			// order.
			String cont = "\n Answer:"+info.getAnswer()+
					"\n 选项:"+info.getAoption()+
					info.getAnum();
			String se="\n 选项:"+info.getCoption()+
					info.getCnum()+
					"\n 选项:"+info.getBoption()+
					info.getBnum()+
					"\n 选项:"+info.getDoption()+
					info.getDnum();
			
			txt_question.setText((k + 1) +"-:"+ info.getQuesTitle() + "(" +qType+ ")"+
				"\n"+str	+"\n qid:"+info.getqId()
					+cont+se);
			
			// Only type 1 builds a chart; the other type branches add nothing beyond the text row.
			if (info.getQuesType()==1) {//单选--处理饼图统计

				// Option texts are split on ";", and option i takes color colorLib[i] and the
				// count stored for letter A+i (positions 0 to 8, A to I). For example, a
				// four-option question draws four slices from the A to D counts.
				String [] array_options = str.split(";");
				int colorsArr[] = new  int[array_options.length];
				String arrayNum[] = new String[array_options.length];
				for (int i = 0; i < array_options.length; i++) {
					colorsArr[i] = colorLib[i];
					if (i==0) {
						arrayNum[i]=""+info.getAnum();
					}else if (i==1) {
						arrayNum[i]=""+info.getBnum();
					}else if (i==2) {
						arrayNum[i]=""+info.getCnum();
					}else if (i==3) {
						arrayNum[i]=""+info.getDnum();
					}else if (i==4) {
						arrayNum[i]=""+info.getEnum();
					}else if (i==5) {
						arrayNum[i]=""+info.getFnum();
					}else if (i==6) {
						arrayNum[i]=""+info.getGnum();
					}else if (i==7) {
						arrayNum[i]=""+info.getHnum();
					}else if (i==8) {
						arrayNum[i]=""+info.getInum();
					}
				}
				//饼图渲染设置

				DefaultRenderer renderer = new DefaultRenderer();
				renderer.setLabelsTextSize(15);
				renderer.setLegendTextSize(15);
				
				renderer.setMargins(new int[] { 20, 30, 15, 0 });
				renderer.setChartTitle("饼图");
				// One renderer is added per slice, in option order, so slice i gets colorsArr[i].
				for (int color : colorsArr) {
					SimpleSeriesRenderer r = new SimpleSeriesRenderer();
					r.setColor(color);
					renderer.addSeriesRenderer(r);
				}
				renderer.setZoomEnabled(true);
				renderer.setChartTitleTextSize(20);
				renderer.setInScroll(true);
				double num;
				CategorySeries series = new CategorySeries("Project budget");
				for (int i = 0; i < array_options.length; i++) {
					// Each count string is parsed to a double for the slice size, and the label
					// shows the option text followed by the count in parentheses.
					num = Double.parseDouble(arrayNum[i]);
					series.add(""+array_options[i] +"("+arrayNum[i]+"人"+")", num);
				}
				
				View view = ChartFactory.getPieChartView(this,series, renderer);
				
				view.setBackgroundColor(Color.BLACK);
				layout_piechart.addView(view);
				
				
			}else if (info.getQuesType()==2) {
				
				
			}else if (info.getQuesType()==3) {
				
			}else if (info.getQuesType()==4) {//简答---不处理饼图统计

			}
			// Every question gets a text row, with or without a chart.
			layoutPanrent.addView(itemView);
		}
	}
	
	/**
	 * Holds five single-choice questions and six stats for F1 to F3, with a null message and
	 * resultCode 1, so parsing it leads to what 44.
	 */
	private String testJsonData ="{'message':null,'qilist':[{'answer': null,'id':19,'options':'有;没有 ;可能有;不知道','qId': 5,'quesTitle': '你觉得手机辐射真的对人的健康有影响吗?', 'quesType': 1},{'answer': null,'id':20,'options':'15分钟以内;15分钟至30分钟;30分钟至45分钟  ;1小时至2小时;2小时至3小时;3小时以上','qId': 5,'quesTitle': '每天大概用手机多长时间?','quesType': 1},{'answer': null,'id':21,'options':'15分钟以内;15分钟至30分钟;30分钟至45分钟  ;1小时至2小时;2小时至3小时;3小时以上','qId': 5,'quesTitle': '每天大概用手机多?','quesType': 1},{'answer': null,'id':22,'options':'15分钟以内;15分钟至30分钟;30分钟至45分钟  ;1小时至2小时;2小时至3小时;3小时以上','qId': 5,'quesTitle': '每天大概用手机多长?','quesType': 1},{'answer': null,'id':23,'options':'会 ;不会;有时会','qId': 5,'quesTitle': '长时间用手机打完电话会否有不适的感觉?','quesType': 1}],'qlist': null,'quesstat': [{'num': 2,'optionabcd':'A','qnum': 'F1'}, {'num': 1,'optionabcd': 'B','qnum':'F1'}, {'num': 2,'optionabcd': 'B','qnum':'F2'}, {'num': 1,'optionabcd': 'F', 'qnum':'F2'}, {'num': 1,'optionabcd': 'A','qnum':'F3'},{'num': 2,'optionabcd': 'B','qnum': 'F3'}  ],'questionnaire': null,'questionnaireDesc': null,'resultCode': 1}";
	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent's onResume and onPause calls are paired with the activity's own
		// lifecycle callbacks.
		MobclickAgent.onResume(this); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
}
