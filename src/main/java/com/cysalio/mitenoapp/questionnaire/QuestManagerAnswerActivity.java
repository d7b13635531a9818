/*
 * Fetches and shows the answer statistics for one questionnaire, picked by the "questionnaireId"
 * intent extra, with a pie chart for each single-choice question. onCreate binds views through
 * titleBar and starts requeststatAnswers on a worker thread. The reply reaches handleMessage
 * through the inherited handler, and code 44 fills list_info and list_stat and then calls
 * dataAddManagerList. That method merges each question with its per-option counts through
 * ManagerDatestate, and initPageContentShow then draws one row per question. A menu entry toggles
 * a description panel whose text requestGetQuesDesc fetches and descrinfo keeps after the first
 * successful reply.
 */
package com.cysalio.mitenoapp.questionnaire;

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

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestQuestionnaireDTO;
import com.cysalio.mitenoapp.dto.ResponseQuestionnaireDTO;
import com.cysalio.mitenoapp.entity.QuestionManager;
import com.cysalio.mitenoapp.entity.QuestionStat;
import com.cysalio.mitenoapp.entity.Questioninfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

@SuppressLint("WrongViewCast")
public class QuestManagerAnswerActivity extends BaseActivity {
	/**
	 * Read from the application in onCreate and sent with both requests.
	 */
	private String regionId = "";
	/**
	 * Set from the intent extra in onCreate; Bundle.getInt yields 0 when the key is absent.
	 */
	private int questId = 0;
	/**
	 * Whether the description panel is showing; the menu listener, the close button and message
	 * 111 all update it so the toggle stays in step with the view.
	 */
	private boolean descOpen = false;
	private LinearLayout emptylayout;
	private TextView emptyTxt;
	// 问卷内容选项
	private List<Questioninfo> list_info;
	/**
	 * Raw count rows, each naming a question by qnum and an option by letter, cleared and refilled
	 * on message 44.
	 */
	private List<QuestionStat> list_stat;
	/**
	 * One merged row per question, appended in list_info order, so index i is question i+1;
	 * ManagerDatestate and initPageContentShow both rely on that order.
	 */
	private List<QuestionManager> list_mana;

	private FrameLayout desclayout;
	private TextView txt_questDesc;
	private Button descClose;
	/**
	 * Stays null until a description reply arrives; the menu listener fetches while it is null or
	 * empty and toggles once it holds text.
	 */
	private String descrinfo;
	private MyMenuPopuWindow menu;
	private List<HashMap<String, String>> menudata;
	/**
	 * Identifies the tapped entry by the text of its R.id.menuCode view rather than its position;
	 * only "qrestDes" is acted on.
	 */
	private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {

		@Override
		public void OnMenuItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			TextView mItem = (TextView) arg1.findViewById(R.id.menuCode);
			String code = mItem.getText().toString();
			// When the text is already held the panel toggles locally; otherwise a request is
			// sent, and handleMessage opens the panel when it answers.
			if ("qrestDes".equals(code)) {
				// 问卷说明
				if (!"".equals(descrinfo) && descrinfo != null) {
					// 打开或关闭说明显示界面
					if (descOpen) {
						descOpen = false;
						desclayout.setVisibility(View.GONE);
					} else {
						descOpen = true;
						// The two leading spaces indent the first line of the description.
						txt_questDesc.setText("  " + descrinfo);
						desclayout.setVisibility(View.VISIBLE);
					}
				} else {
					requestGetQuesDesc();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, since getExtras is dereferenced at once.
		Bundle bundle = getIntent().getExtras();
		questId = bundle.getInt("questionnaireId");
		setContentView(R.layout.question_answer_layout);
		// titleBar has to run before the network check because it binds emptylayout and emptyTxt,
		// which the branches below use.
		titleBar();
		regionId = application.getRegionCode();
		list_info = new ArrayList<Questioninfo>();
		list_stat = new ArrayList<QuestionStat>();
		list_mana = new ArrayList<QuestionManager>();
		// 请求问卷选项统计
		if (NetState.isAvilable(QuestManagerAnswerActivity.this)) {
			// The request runs on its own thread, so the loading text set next shows until
			// handleMessage replaces it.
			requeststatAnswers();
			emptylayout.setVisibility(View.VISIBLE);
			emptyTxt.setText("加载中...");
		} else {
			emptylayout.setVisibility(View.VISIBLE);
			emptyTxt.setText("没有有效的网络连接！");
		}
	}

	/**
	 * Binds the title, back button, description panel, loading views and the one-entry popup menu,
	 * and wires their click handlers.
	 */
	private void titleBar() {
		((TextView) findViewById(R.id.txt_title)).setText("跟踪调查");
		ImageView btn_back = (ImageView) findViewById(R.id.img_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 问卷说明
		desclayout = (FrameLayout) findViewById(R.id.quest_descriptionlayout);
		txt_questDesc = (TextView) findViewById(R.id.txt_questionnaireDesc);
		// Makes a long description scroll inside the text view, with the scrollbar kept visible.
		txt_questDesc.setMovementMethod(new ScrollingMovementMethod());
		txt_questDesc.setScrollbarFadingEnabled(false);
		descClose = (Button) findViewById(R.id.quest_desc_close);
		// 数据加载提示
		emptylayout = (LinearLayout) findViewById(R.id.quest_contentEmptylayout);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// 菜单栏
		menudata = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> menumap0 = new HashMap<String, String>();
		menumap0.put("code", "qrestDes");
		menumap0.put("name", " 说 明 ");
		menudata.add(menumap0);
		// 菜单
		menu = new MyMenuPopuWindow(this, menudata);
		menu.setMenuItemClickListener(menuListener);
		ImageView btn_memu = (ImageView) findViewById(R.id.img_more);
		btn_memu.setVisibility(View.VISIBLE);
		btn_memu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.showMenuWindow(v);
			}
		});
		// Closing also resets descOpen, so the next menu tap reopens the panel instead of hiding
		// an already hidden one.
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
	private void requestGetQuesDesc() {
		// Without a network the method returns silently, so the menu tap has no visible effect
		// offline.
		if (!NetState.isAvilable(QuestManagerAnswerActivity.this)) {
			return;
		}

		// Network work stays off the UI thread; the outcome reaches handleMessage as 111 with the
		// DTO, -111 on a bad result code, or -1 on any exception.
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestQuestionnaireDTO dto = new RequestQuestionnaireDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setRegionId(regionId);
				dto.setQnid(questId);
				HashMap<String, String> para = new HashMap<String, String>();
				// The DTO is serialised by the inherited encoder and sent as the single form field
				// "jsonData".
				para.put("jsonData", encoder(dto));
				try {
					// 执行请求
					String getQuesDetail = "http://app.example/api/getQuesDesc.do";
					String result = requestByPost(getQuesDetail, para);
					// 将json数据解析成型
					ResponseQuestionnaireDTO res = parserJson(result,
							ResponseQuestionnaireDTO.class);
					// A result code of 1 counts as success; a null parse result takes the failure
					// branch.
					if (res != null && res.getResultCode() == 1) {
						// 传递收到的问卷说明
						Message msg = Message.obtain();
						msg.obj = res;
						msg.what = 111;
						handler.sendMessage(msg);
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

	/**
	 * 获取问卷选项答题
	 */
	private void requeststatAnswers() {
		// Same offline early return as requestGetQuesDesc; onCreate has already shown the
		// no-network text in that case.
		if (!NetState.isAvilable(QuestManagerAnswerActivity.this)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestQuestionnaireDTO dto = new RequestQuestionnaireDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setRegionId(regionId);
				dto.setQnid(questId);
				HashMap<String, String> para = new HashMap<String, String>();
				para.put("jsonData", encoder(dto));
				try {
					String result = requestByPost("http://app.example/api/getQuesDesc.do", para);
					// 将json数据解析成型
					ResponseQuestionnaireDTO res = parserJson(result,
							ResponseQuestionnaireDTO.class);
					// A success reply carrying a non-null message is routed as 45, so the text is
					// shown in place of statistics; only a message-free reply goes to 44.
					if (res != null && res.getResultCode() == 1) {
						// 传递收到的问卷信息
						Message msg = Message.obtain();
						if(res.getMessage()!=null){
							msg.obj = res.getMessage();
							msg.what = 45;
						}else{
							msg.obj = res;
							msg.what = 44;
						}
						handler.sendMessage(msg);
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

	// 返回数据处理
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -1:
			emptyTxt.setText("网路错误，数据加载失败");
			showMsg("数据加载失败");
			break;
		case -111:
			showMsg("网络故障！问卷详情加载失败！");
			break;
		// 请求问卷选项状态成功
		case 44:
			// Both source lists are cleared before refilling, so a repeated reply does not stack
			// rows in list_info or list_stat.
			if (msg.obj != null && msg.obj instanceof ResponseQuestionnaireDTO) {
				try {
					ResponseQuestionnaireDTO response = (ResponseQuestionnaireDTO) msg.obj;
					list_stat.clear();
					list_info.clear();
					// A null quesstat shows "暂无问卷". A null qilist only raises a toast and leaves
					// the loading text visible. An empty qilist also shows "暂无问卷", so merging runs
					// only when at least one question exists.
					if (response.getQuesstat() != null) {
						if (response.getQilist() != null) {
							list_info.addAll(response.getQilist());
							list_stat.addAll(response.getQuesstat());
							if (list_info.size() > 0) {
								emptylayout.setVisibility(View.GONE);
								dataAddManagerList();
							} else {
								emptylayout.setVisibility(View.VISIBLE);
								emptyTxt.setText("暂无问卷");
							}
						} else {
							showMsg("问卷为空！");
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
		case 45:
			if(msg.obj!=null){
				 // The server's message replaces the loading text and is also toasted.
				 emptyTxt.setText(msg.obj.toString());
				 showMsg(msg.obj.toString());
			}else{
				showMsg("未知错误!请重试");
			}
			break;
		case 111:// 请求问卷说明成功
			if (msg.obj != null && msg.obj instanceof ResponseQuestionnaireDTO) {
				ResponseQuestionnaireDTO obj = (ResponseQuestionnaireDTO) msg.obj;
				descrinfo = obj.getQuestionnaireDesc();
				// A null or empty description becomes a placeholder, so descrinfo is non-empty
				// afterwards and later menu taps toggle without fetching again.
				if (descrinfo == null || "".equals(descrinfo)) {
					descrinfo = "暂无说明信息";
				}
				descOpen = true;
				txt_questDesc.setText("  " + descrinfo);
				desclayout.setVisibility(View.VISIBLE);
			}
			break;
		}
		dissmissProgress();
	}

	/**
	 * Copies each Questioninfo into a QuestionManager; the ""+ prefix turns a null title, options
	 * or answer into the text "null" rather than a null field. Counts are applied only on the last
	 * pass, when every index that ManagerDatestate reads already exists.
	 */
	private void dataAddManagerList(){
		for(int i=0;i<list_info.size();i++){
			QuestionManager manger=new QuestionManager();
			Questioninfo info=list_info.get(i);
			manger.setId(info.getId());
			manger.setqId(info.getqId());
			manger.setQuesType(info.getQuesType());
			manger.setQuesTitle(""+info.getQuesTitle());
			manger.setOptions(""+info.getOptions());
			manger.setAnswer(""+info.getAnswer());
			list_mana.add(manger);
			if(i+1==list_info.size()){
				// With no counts at all the page is still drawn, with each manager's default
				// counts.
				if(list_stat.size()==0){
					initPageContentShow();
				}
				for(int j=0;j<list_stat.size();j++){
					QuestionStat stat=list_stat.get(j);
					// Each qnum "F1".."F10" maps to list_mana index 0..9, so the stats assume
					// questions arrive in qilist order with at most ten of them; any unmatched
					// qnum is skipped.
					if("F1".equals(stat.getQnum())){
						ManagerDatestate(0, stat.getOptionabcd(), stat.getNum());
					}
					else if("F2".equals(stat.getQnum())){
						ManagerDatestate(1, stat.getOptionabcd(), stat.getNum());
					}
					else if("F3".equals(stat.getQnum())){
						ManagerDatestate(2, stat.getOptionabcd(), stat.getNum());
					}
					else if("F4".equals(stat.getQnum())){
						ManagerDatestate(3, stat.getOptionabcd(), stat.getNum());
					}
					else if("F5".equals(stat.getQnum())){
						ManagerDatestate(4, stat.getOptionabcd(), stat.getNum());
					}
					else if("F6".equals(stat.getQnum())){
						ManagerDatestate(5, stat.getOptionabcd(), stat.getNum());
					}
					else if("F7".equals(stat.getQnum())){
						ManagerDatestate(6, stat.getOptionabcd(), stat.getNum());
					}
					else if("F8".equals(stat.getQnum())){
						ManagerDatestate(7, stat.getOptionabcd(), stat.getNum());
					}
					else if("F9".equals(stat.getQnum())){
						ManagerDatestate(8, stat.getOptionabcd(), stat.getNum());
					}
					else if("F10".equals(stat.getQnum())){
						ManagerDatestate(9, stat.getOptionabcd(), stat.getNum());
					}
					// initPageContentShow runs only after the last stat entry; an empty quesstat
					// draws the page before the loop.
					if(j+1==list_stat.size()){
						// 初始化页面--多选、单选
						showMsg(""+(j+1)+list_stat.size());
						initPageContentShow();
					}
				}
			}
		}
	}
	
	/**
	 * Stores one count on question mid for letters A to H; any other letter goes to the generic
	 * optionabcd and num fields, so a second unknown letter overwrites the first. For example,
	 * {qnum F2, optionabcd F, num 1} sets Foption "F" and Fnum 1 on list_mana index 1. mid must be
	 * below list_mana.size() or get throws.
	 */
	private void ManagerDatestate(int mid,String option,int num){
		QuestionManager mangerdata=list_mana.get(mid);
		if("A".equals(option)){
        	mangerdata.setAoption(option);
        	mangerdata.setAnum(num);
        }
        else if ("B".equals(option)){
        	mangerdata.setBoption(option);
        	mangerdata.setBnum(num);
        }
        else if ("C".equals(option)){
        	mangerdata.setCoption(option);
        	mangerdata.setCnum(num);
        }
        else if ("D".equals(option)){
        	mangerdata.setDoption(option);
        	mangerdata.setDnum(num);
        }
        else if ("E".equals(option)){
        	mangerdata.setEoption(option);
        	mangerdata.setEnum(num);
        }
        else if ("F".equals(option)){
        	mangerdata.setFoption(option);
        	mangerdata.setFnum(num);
        }
        else if ("G".equals(option)){
        	mangerdata.setGoption(option);
        	mangerdata.setGnum(num);
        }
        else if ("H".equals(option)){
        	mangerdata.setHoption(option);
        	mangerdata.setHnum(num);
        }
        else{
        	mangerdata.setOptionabcd(option);
        	mangerdata.setNum(num);
        }
	}
	/**
	 * Inflates one row per merged question and appends it to quest_contentlayout without removing
	 * rows already there.
	 */
	private void initPageContentShow(){
		LinearLayout contentlayout=((LinearLayout) findViewById(R.id.quest_contentlayout));
		for(int i=0;i<list_mana.size();i++){
			View item=LayoutInflater.from(this).inflate(R.layout.question_manager_answer_item, null);
			LinearLayout layout_chart=(LinearLayout) item.findViewById(R.id.layout_piechart);
			TextView txt_title=(TextView) item.findViewById(R.id.txt_question_quest);
	        QuestionManager manager=list_mana.get(i);
	        String type = "";
	        if(manager.getQuesType()==1){
	        	type="单选";
	        }else if(manager.getQuesType()==2){
	        	type="多选";
	        }else if(manager.getQuesType()==3){
	        	type="判断";
	        }else if(manager.getQuesType()==4){
	        	type="简答";
	        }
	        String optionsAll=manager.getOptions();
	        String answer="\n A"+"nswer:"+manager.getAnswer();
	        String option="\n 选项:"+manager.getAoption()+""+manager.getAnum();
	        String option1="\n 选项:"+manager.getCoption()+""+manager.getCnum()+"\n 选项:"+manager.getBoption()+""+manager.getBnum()+"\n 选项:"+manager.getDoption()+""+manager.getDnum();
	        // The row text joins the 1-based number, title, type label, raw option string, qId,
	        // answer and the counts for options A to D.
	        txt_title.setText(i+1+"-:"+manager.getQuesTitle()+"("+type+")\n"+optionsAll+"\n qid:"+manager.getqId()+answer+option+option1);
	       // 单选题显示饼图
	       if(manager.getQuesType()==1){
	    	   // Options are split on ";" and slice j takes the count for letter j (A=0, B=1,
	    	   // ...). Sample question 1, "有;没有 ;可能有;不知道", gives four slices, with A=2 and B=1
	    	   // from its F1 counts and C and D at the manager's defaults.
	    	   String options[] = optionsAll.split(";");
	   	   	  int[] colors = new int [options.length];  
	   	      String[] distrib = new String [options.length];  
	   	      for(int j=0;j<options.length;j++){
	   	    	   // colorLib repeats the 28 colours four times (112 entries), so each slice
	   	    	   // position up to 111 has a colour.
	   	    	   colors[j] = colorLib[j];  
	   	           if (j==0){
	   	        	   distrib[j] = ""+manager.getAnum();
	   	           }else if(j==1){
	   	        	   distrib[j] = ""+manager.getBnum();
	   	           }else if(j==2){
	   	        	   distrib[j] = ""+manager.getCnum();
	   	           }else if(j==3){
	   	        	   distrib[j] = ""+manager.getDnum();
	   	           }else if(j==4){
	   	        	   distrib[j] = ""+manager.getEnum();
	   	           }else if(j==5){
	   	        	   distrib[j] = ""+manager.getFnum();
	   	           }else if(j==6){
	   	        	   distrib[j] = ""+manager.getGnum();
	   	           }else if(j==7){
	   	        	   distrib[j] = ""+manager.getHnum();
	   	           }else if(j==8){
	   	        	   distrib[j] = ""+manager.getInum();
	   	           }else{
	   	        	   // Positions past index 8 have no per-letter count and get a zero slice.
	   	        	   distrib[j] = "0";
	   	           }
	   	      }
	   	     DefaultRenderer renderer = new DefaultRenderer();  
	         renderer.setLabelsTextSize(15);  
	         renderer.setLegendTextSize(15);  
	         renderer.setMargins(new int[] { 20, 30, 15, 0 });  
	           
	         renderer.setChartTitle("饼图");  
	         // The renderer needs one series renderer per slice, in the same order as the category
	         // values added below.
	         for (int i1 = 0; i1 < colors.length; i1++) {  
	             SimpleSeriesRenderer r = new SimpleSeriesRenderer();  
	             r.setColor(colors[i1]);  
	             renderer.addSeriesRenderer(r);  
	         }  
	         renderer.setZoomEnabled(true);  
	         renderer.setChartTitleTextSize(20);  
	           
	         CategorySeries categorySeries = new CategorySeries("Project budget");  
	         for (int i1 = 0; i1 < options.length; i1++) {  
	             // Counts were kept as strings, so they are parsed back to doubles; each label
	             // reads "option(count人)".
	             double v = Double.parseDouble(distrib[i1]);  
	             categorySeries.add(options[i1]+"("+distrib[i1]+"人)", v);  
	         }  
	         renderer.setInScroll(true); 
	         // The chart view is built from the series and renderer and placed in the row's chart
	         // container.
	         View view = ChartFactory.getPieChartView(this, categorySeries, renderer);
	         view.setBackgroundColor(Color.BLACK);  
	         layout_chart.addView(view);
	       }else if(manager.getQuesType()==2){
	    	   
	       }else if(manager.getQuesType()==3){
	    	   
	       }else{
	    	   
	       }
	        contentlayout.addView(item);
		}
	}

	/**
	 * Packed colour ints in the form android.graphics.Color uses; colorLib cycles through them by
	 * slice position.
	 */
	public static final int COLOR1 = -3730043;  
	public static final int COLOR2 = -11861886;  
	public static final int COLOR3 = -983056;  
	public static final int COLOR4 = -256;  
	public static final int COLOR5 = -989556;  
	public static final int COLOR6 = -1644806;  
	public static final int COLOR7 = -5383962;  
	public static final int COLOR8 = -7278960;  
	public static final int COLOR9 = -14634326;  
	public static final int COLOR10= -5192482;  
	public static final int COLOR11 = -65281;  
	public static final int COLOR12= -6270419;  
	public static final int COLOR13= -4144960;  
	public static final int COLOR14= -7876885;  
	public static final int COLOR15= -9807155;  
	public static final int COLOR16 = -9404272;  
	public static final int COLOR17 = -1286;  
	public static final int COLOR18 = -16711809;  
	public static final int COLOR19 = -12156236;  
	public static final int COLOR20 = -2968436;  
	public static final int COLOR21 = -16744320;  
	public static final int COLOR22 = -2572328;  
	public static final int COLOR23 = -40121;  
	public static final int COLOR24 = -12525360;  
	public static final int COLOR25 = -1146130;  
	public static final int COLOR26 = -663885;  
	public static final int COLOR27 = -16;  
	public static final int COLOR28 = -6632142;  
	/**
	 * Listed four times over so the index j in initPageContentShow can run past 28 options without
	 * repeating the lookup logic.
	 */
	int[] colorLib = {  
	        COLOR1,COLOR2,COLOR3,COLOR4,COLOR5,  
	        COLOR6,COLOR7,COLOR8,COLOR9,COLOR10,  
	        COLOR11,COLOR12,COLOR13,COLOR14,COLOR15,  
	        COLOR16,COLOR17,COLOR18,COLOR19,COLOR20,  
	        COLOR21,COLOR22,COLOR23,COLOR24,COLOR25,  
	        COLOR26,COLOR27,COLOR28,  
	        COLOR1,COLOR2,COLOR3,COLOR4,COLOR5,  
	        COLOR6,COLOR7,COLOR8,COLOR9,COLOR10,  
	        COLOR11,COLOR12,COLOR13,COLOR14,COLOR15,  
	        COLOR16,COLOR17,COLOR18,COLOR19,COLOR20,  
	          
	        COLOR21,COLOR22,COLOR23,COLOR24,COLOR25,  
	        COLOR26,COLOR27,COLOR28,  
	        COLOR1,COLOR2,COLOR3,COLOR4,COLOR5,  
	        COLOR6,COLOR7,COLOR8,COLOR9,COLOR10,  
	        COLOR11,COLOR12,COLOR13,COLOR14,COLOR15,  
	        COLOR16,COLOR17,COLOR18,COLOR19,COLOR20,  
	          
	           COLOR21,COLOR22,COLOR23,COLOR24,COLOR25,  
	         COLOR26,COLOR27,COLOR28,  
	           COLOR1,COLOR2,COLOR3,COLOR4,COLOR5,  
	          COLOR6,COLOR7,COLOR8,COLOR9,COLOR10,  
	          COLOR11,COLOR12,COLOR13,COLOR14,COLOR15,  
	           COLOR16,COLOR17,COLOR18,COLOR19,COLOR20,  
	           COLOR21,COLOR22,COLOR23,COLOR24,COLOR25,  
	          COLOR26,COLOR27,COLOR28,  
	    };
	/**
	 * Sample response (quesstat covers only F1..F3, so the other questions keep their default
	 * counts); requeststatAnswers asks the server instead.
	 */
	private String testJsonData="{'message':null,'qilist':[{'answer': null,'id':19,'options':'有;没有 ;可能有;不知道','qId': 5,'quesTitle': '你觉得手机辐射真的对人的健康有影响吗?', 'quesType': 1},{'answer': null,'id':20,'options':'15分钟以内;15分钟至30分钟;30分钟至45分钟  ;1小时至2小时;2小时至3小时;3小时以上','qId': 5,'quesTitle': '每天大概用手机多长时间?','quesType': 1},{'answer': null,'id':21,'options':'15分钟以内;15分钟至30分钟;30分钟至45分钟  ;1小时至2小时;2小时至3小时;3小时以上','qId': 5,'quesTitle': '每天大概用手机多?','quesType': 1},{'answer': null,'id':22,'options':'15分钟以内;15分钟至30分钟;30分钟至45分钟  ;1小时至2小时;2小时至3小时;3小时以上','qId': 5,'quesTitle': '每天大概用手机多长?','quesType': 1},{'answer': null,'id':23,'options':'会 ;不会;有时会','qId': 5,'quesTitle': '长时间用手机打完电话会否有不适的感觉?','quesType': 1}],'qlist': null,'quesstat': [{'num': 2,'optionabcd':'A','qnum': 'F1'}, {'num': 1,'optionabcd': 'B','qnum':'F1'}, {'num': 2,'optionabcd': 'B','qnum':'F2'}, {'num': 1,'optionabcd': 'F', 'qnum':'F2'}, {'num': 1,'optionabcd': 'A','qnum':'F3'},{'num': 2,'optionabcd': 'B','qnum': 'F3'}  ],'questionnaire': null,'questionnaireDesc': null,'resultCode': 1}";
}
