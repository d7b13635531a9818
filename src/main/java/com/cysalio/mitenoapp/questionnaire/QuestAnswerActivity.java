/*
 * Shows one questionnaire, lets the user answer it question by question, and submits the answers
 * to a server. onCreate reads the questionnaire id and two status flags from the intent, then
 * titleBar wires the views and the popup menu. It then starts requestGetQuestioninfo on a worker
 * thread. Each of the three request methods posts an integer code to the handler, and
 * handleMessage performs the matching UI work: building the question rows, showing the
 * description, or closing with a result. The rows created in initQuestPage write each choice
 * straight into the matching Questioninfo in list. The submit menu item reads those answers back
 * into a Questiontotal, and isFillSubmit blocks a second submission while one is in flight.
 */
package com.cysalio.mitenoapp.questionnaire;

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

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestQuestionnaireDTO;
import com.cysalio.mitenoapp.dto.ResponseQuestionnaireDTO;
import com.cysalio.mitenoapp.entity.Questioninfo;
import com.cysalio.mitenoapp.entity.Questiontotal;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: QuestAnswerActivity
 * @Description: 用户答问卷
 */
public class QuestAnswerActivity extends BaseActivity {

    /**
     * Questions in server order. A row's position in this list is its identity: initQuestPage
     * gives each row's RadioGroup this index as its id, and the submit handler maps index 0..9
     * onto Questiontotal fields F1..F10.
     */
    private List<Questioninfo> list;
    /**
     * Filled from application.getRegionCode() in onCreate and sent with every request.
     */
    private String regionId = "";
    /**
     * Sent as qnid in every request. Bundle.getInt yields 0 when the "questionnaireId" extra is
     * absent.
     */
    private int questId = 0;
    /**
     * Only the value 1 counts as filled in. It hides the submit menu item, blocks submission, and
     * turns on answer prefill for single- and multi-choice rows.
     */
    private int questIsFillin = 1; // 是否填写了此问卷
    /**
     * Submission proceeds only when this is 1. Any other value, including the 0 that a missing
     * extra gives, shows the deadline message instead.
     */
    private int questEndDate = 0; //是否在回答接收日期
    /**
     * Set true on the UI thread just before the submit request starts, and changed again from the
     * worker thread. A second tap while it is true falls into the already-submitted branch. It
     * stays true after a successful submit.
     */
    private volatile boolean isFillSubmit = false;
    /**
     * Built by the submit menu branch and read by the worker thread in requestSetQuestiontotal. It
     * must be assigned before that method is called.
     */
    private Questiontotal questiontotal;
    private MyMenuPopuWindow menu;
    private List<HashMap<String, String>> menudata;
    /**
     * Description text cache. It stays null until the first description request succeeds, and
     * after that the description menu item toggles the panel without any network call.
     */
    private String descrinfo;
    private FrameLayout desclayout;
    private TextView txt_questDesc;
    /**
     * Tracks whether the description panel is shown, so a repeated menu tap hides it instead of
     * reopening it.
     */
    private boolean descOpen = false;
    private LinearLayout emptylayout;
    private TextView emptyTxt;
    private Button descClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before any view exists. The three ints feed titleBar's menu
        // construction, so they must be set first.
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used directly. For example, a caller that omits "questionnaireIsFi"
        // leaves questIsFillin at 0, which offers the submit item.
        questId = bundle.getInt("questionnaireId");
        questIsFillin = bundle.getInt("questionnaireIsFi");
        questEndDate = bundle.getInt("questionnaireDate");
        // setContentView must come before titleBar, because titleBar looks up every view this
        // class keeps, including emptylayout and emptyTxt used just below.
        setContentView(R.layout.question_answer_layout);
        titleBar();
        //读取共享信息
        regionId = application.getRegionCode();
        list = new ArrayList<Questioninfo>();
        // The request runs on its own thread and reports through the handler, so the loading text
        // set right after it is in place before any result can replace it. Offline, no request is
        // made and only the no-network text is shown.
        if (NetState.isAvilable(this)) {
            requestGetQuestioninfo();
            emptylayout.setVisibility(View.VISIBLE);
            emptyTxt.setText("加载中...");
        } else {
            emptylayout.setVisibility(View.VISIBLE);
            emptyTxt.setText("没有有效的网络连接！");
        }
    }

    /**
     * 方法名称：titleBar
     * 内容摘要：页面标题部分初始化
     */
    private void titleBar() {
        // Also looks up and stores the description panel and empty-state views, and builds the
        // popup menu, whose content depends on questIsFillin.
        TextView title = (TextView) this.findViewById(R.id.txt_title);
        title.setText("问卷调查");
        //返回
        ImageView backButton = (ImageView) this.findViewById(R.id.img_back);
        // The back icon goes through the same confirmation dialog as the hardware back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });
        //问卷说明显示
        desclayout = (FrameLayout) this.findViewById(R.id.quest_descriptionlayout);
        txt_questDesc = (TextView) this.findViewById(R.id.txt_questionnaireDesc);
        // The movement method lets a long description scroll inside its TextView, and the
        // scrollbar stays visible instead of fading.
        txt_questDesc.setMovementMethod(new ScrollingMovementMethod());
        txt_questDesc.setScrollbarFadingEnabled(false);
        descClose = (Button) this.findViewById(R.id.quest_desc_close);
        emptylayout = (LinearLayout) this.findViewById(R.id.quest_contentEmptylayout);
        emptyTxt = (TextView) this.findViewById(R.id.emptylist_txt);
        //问卷回答菜单
        //问卷操作菜单
        menudata = new ArrayList<HashMap<String, String>>();
        //操作菜单显示条件：如果问卷未填写 
        if (questIsFillin != 1) {
            // The "code" value is what menuListener compares against, so these strings must stay
            // in step with the checks there.
            HashMap<String, String> menuinfo0 = new HashMap<String, String>();
            menuinfo0.put("code", "qrestRes");
            menuinfo0.put("name", " 提 交 ");
            menudata.add(menuinfo0);
        }
        // The description entry is always added, whatever the fill state.
        HashMap<String, String> menuinfo1 = new HashMap<String, String>();
        menuinfo1.put("code", "qrestDes");
        menuinfo1.put("name", " 说 明 ");
        menudata.add(menuinfo1);

        // The listener is attached once here. menu lives as a field so the more-icon click can
        // show it anchored to the tapped view.
        menu = new MyMenuPopuWindow(this, menudata);
        menu.setMenuItemClickListener(menuListener);
        ImageView img_more = (ImageView) this.findViewById(R.id.img_more);
        img_more.setVisibility(View.VISIBLE);
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.showMenuWindow(v);
            }
        });
        // Clearing descOpen and the text means the next description menu tap opens the panel again
        // from the cached descrinfo.
        descClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descOpen = false;
                txt_questDesc.setText("");
                desclayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Dispatches by the code string that each menu row carries in its menuCode TextView, not by
     * the clicked position. That way the submit item can be missing without shifting the meaning
     * of positions.
     */
    private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {

        @Override
        public void OnMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView menuCode = (TextView) view.findViewById(R.id.menuCode);
            String menucode = menuCode.getText().toString();
            // Nothing happens when list is empty, for example before the questions have loaded; no
            // message is shown in that case.
            if ("qrestRes".equals(menucode)) {
                if (list.size() > 0) {
                    // Both flags are checked: the server-side state passed in the intent, and a
                    // submission already running or completed on this screen.
                    if (questIsFillin != 1 && !isFillSubmit) {
                        if (questEndDate == 1) {
                            //提交问卷
                            questiontotal = new Questiontotal();
                            questiontotal.setqId(questId);
                            questiontotal.setMobileNo(application.getLoginName());
                            questiontotal.setUserName(application.getUserName() + "");
                            // Every question must have a non-empty answer. The first empty one
                            // aborts with its 1-based number; for example, an empty answer at i=2
                            // reports question 3 and nothing is sent.
                            for (int i = 0; i < list.size(); i++) {
                                String temp = list.get(i).getAnswer();
                                if (temp != null && !"".equals(temp)) {
                                    if (i == 0) {
                                        // The record id comes only from the first question. The
                                        // answers go by index: i=0 to F1 and so on, up to i=9 to
                                        // F10.
                                        questiontotal.setId(list.get(i).getId());
                                        questiontotal.setF1(temp);
                                    }
                                    if (i == 1) {
                                        questiontotal.setF2(temp);
                                    }
                                    if (i == 2) {
                                        questiontotal.setF3(temp);
                                    }
                                    if (i == 3) {
                                        questiontotal.setF4(temp);
                                    }
                                    if (i == 4) {
                                        questiontotal.setF5(temp);
                                    }
                                    if (i == 5) {
                                        questiontotal.setF6(temp);
                                    }
                                    if (i == 6) {
                                        questiontotal.setF7(temp);
                                    }
                                    if (i == 7) {
                                        questiontotal.setF8(temp);
                                    }
                                    if (i == 8) {
                                        questiontotal.setF9(temp);
                                    }
                                    if (i == 9) {
                                        questiontotal.setF10(temp);
                                    }
                                } else {
                                    showMsg("请完成问卷，第" + (i + 1) + "题");
                                    return;
                                }
                            }
                            // The flag is raised before the request starts, so a double tap during
                            // the network call cannot send twice. requestSetQuestiontotal lowers
                            // it again on any failure.
                            isFillSubmit = true;
                            requestSetQuestiontotal();
                        } else {
                            showMsg("日期已截止");
                        }

                    } else {
                        showMsg("你已提交过");
                    }
                }
            } else if ("qrestDes".equals(menucode)) {
                // With a cached description the item only toggles the panel. Otherwise it fetches,
                // and case 111 opens the panel once the reply arrives.
                if (!"".equals(descrinfo) && descrinfo != null) {
                    if (descOpen) {
                        descOpen = false;
                        desclayout.setVisibility(View.GONE);
                    } else {
                        descOpen = true;
                        txt_questDesc.setText("  " + descrinfo);
                        desclayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    //请求网络获取问卷说明
                    requestGetQuesDesc();
                }
            }

        }
    };

    /**
     * 方法名称：requestGetQuesDesc
     * 内容摘要：请求网络服务器获取问卷说明信息
     */
    private void requestGetQuesDesc() {
        // Offline, the method returns with no message, so the tap simply has no effect.
        if (!NetState.isAvilable(QuestAnswerActivity.this)) {
            return;
        }
        // requestByPost blocks on the network, which Android does not allow on the main thread.
        // Results come back only through handler messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://app.survey-service.example/yulu/getQuesDesc.do";
                RequestQuestionnaireDTO requestQuestionnaireDTO = new RequestQuestionnaireDTO();
                requestQuestionnaireDTO.setDeviceId(application
                        .getDeviceId_2());
                requestQuestionnaireDTO.setUserId(application.getUserId_2());
                requestQuestionnaireDTO.setRegionId(regionId);
                requestQuestionnaireDTO.setQnid(questId);
                HashMap<String, String> param = new HashMap<>();
                // The whole request DTO travels as one form field named jsonData, produced by
                // encoder.
                param.put("jsonData", encoder(requestQuestionnaireDTO));
                try {
                    String jsonStr = requestByPost(url, param);
                    ResponseQuestionnaireDTO responseQuestionnaireDTO = parserJson(
                            jsonStr, ResponseQuestionnaireDTO.class);
                    // resultCode 1 means success and posts code 111 with the DTO. Any other reply
                    // posts -111, and an exception posts -1.
                    if (responseQuestionnaireDTO != null
                            && responseQuestionnaireDTO.getResultCode() == 1) {
                        Message msg = Message.obtain();
                        msg.obj = responseQuestionnaireDTO;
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
     * 方法名称：requestGetQuestioninfo
     * 内容摘要：请求网络服务器获取问卷详细
     */
    private void requestGetQuestioninfo() {
        // Called from onCreate only when the network check there already passed, so this repeated
        // check normally succeeds.
        if (!NetState.isAvilable(QuestAnswerActivity.this)) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://app.survey-service.example/yulu/getQuestioninfo.do";
                RequestQuestionnaireDTO requestQuestionnaireDTO = new RequestQuestionnaireDTO();
                requestQuestionnaireDTO.setDeviceId(application
                        .getDeviceId_2());
                requestQuestionnaireDTO.setUserId(application.getUserId_2());
                requestQuestionnaireDTO.setRegionId(regionId);
                requestQuestionnaireDTO.setQnid(questId);
                HashMap<String, String> param = new HashMap<>();
                param.put("jsonData", encoder(requestQuestionnaireDTO));
                try {
                    String jsonStr = requestByPost(url, param);
                    ResponseQuestionnaireDTO responseQuestionnaireDTO = parserJson(
                            jsonStr, ResponseQuestionnaireDTO.class);
                    if (responseQuestionnaireDTO != null
                            && responseQuestionnaireDTO.getResultCode() == 1) {
                        Message msg = Message.obtain();
                        // A success reply that carries a message is treated as a server notice:
                        // code 45 with the text. A reply without a message is the question data:
                        // code 44 with the DTO.
                        if (responseQuestionnaireDTO.getMessage() != null) {
                            msg.obj = responseQuestionnaireDTO.getMessage();
                            msg.what = 45;
                        } else {
                            msg.obj = responseQuestionnaireDTO;
                            msg.what = 44;
                        }
                        handler.sendMessage(msg);
                    } else {
                        // A failed result and a thrown exception both post -1, the same code the
                        // other requests use for failure.
                        handler.sendEmptyMessage(-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    /**
     * 方法名称：requestSetQuestiontotal
     * 内容摘要：提交答问卷
     */
    private void requestSetQuestiontotal() {
        // Offline, the flag raised by the menu handler is lowered so the user can try again. No
        // message is shown.
        if (!NetState.isAvilable(QuestAnswerActivity.this)) {
            isFillSubmit = false;
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://app.survey-service.example/yulu/setQuestiontotal.do";
                RequestQuestionnaireDTO requestQuestionnaireDTO = new RequestQuestionnaireDTO();
                requestQuestionnaireDTO.setDeviceId(application
                        .getDeviceId_2());
                requestQuestionnaireDTO.setUserId(application.getUserId_2());
                requestQuestionnaireDTO.setRegionId(regionId);
                requestQuestionnaireDTO.setQnid(questId);
                // Carries the Questiontotal assembled in the menu handler, with the answers in
                // F1..F10.
                requestQuestionnaireDTO.setQtotal(questiontotal);
                HashMap<String, String> param = new HashMap<>();
                param.put("jsonData", encoder(requestQuestionnaireDTO));
                try {
                    String jsonStr = requestByPost(url, param);
                    ResponseQuestionnaireDTO responseQuestionnaireDTO = parserJson(
                            jsonStr, ResponseQuestionnaireDTO.class);
                    if (responseQuestionnaireDTO != null
                            && responseQuestionnaireDTO.getResultCode() == 1) {
                        Message msg = Message.obtain();
                        // A message in a success reply counts as a rejection: code 202 with the
                        // text, and the flag is cleared for a retry. No message means accepted:
                        // code 201, and the flag stays true.
                        if (responseQuestionnaireDTO.getMessage() != null) {
                            msg.obj = responseQuestionnaireDTO.getMessage();
                            isFillSubmit = false;
                            msg.what = 202;
                        } else {
                            msg.obj = responseQuestionnaireDTO;
                            isFillSubmit = true;
                            msg.what = 201;
                        }
                        handler.sendMessage(msg);
                    } else {
                        // Any non-success reply or exception clears the flag before posting -1, so
                        // submission can be retried.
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
    }

    /**
     * Receives the codes posted by the three worker threads: 44/45/-1 from loading, 111/-111 from
     * the description, and 201/202/-1 from submission.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The type check keeps a message reply, which arrives as a String under code 45, from
            // being cast here.
            case 44:
                if (msg.obj != null && msg.obj instanceof ResponseQuestionnaireDTO) {
                    try {
                        ResponseQuestionnaireDTO response = (ResponseQuestionnaireDTO) msg.obj;
                        // list is replaced, not appended to, before the rows are built. Rows are
                        // only built when at least one question arrived.
                        list.clear();
                        if (response.getQilist() != null) {
                            list.addAll(response.getQilist());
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
            // Sends qaBack=1 with RESULT_OK to the calling activity before closing, and the caller
            // receives that extra.
            case 201:
                showMsg("提交成功");
                Intent intent = new Intent();
                Bundle bundleback = new Bundle();
                bundleback.putInt("qaBack", 1);
                intent.putExtras(bundleback);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // -1 is shared by all three requests. Setting emptyTxt changes nothing visible when
            // the empty layout is already hidden, so the toast is what the user sees.
            case -1:
                emptyTxt.setText("网络错误，数据加载失败");
                showMsg("数据加载失败");
                break;
            // The server's notice replaces the loading text in the empty view and is also shown as
            // a toast.
            case 45:
                if (msg.obj != null) {
                    emptyTxt.setText(msg.obj.toString());
                    showMsg(msg.obj.toString());
                } else {
                    showMsg("未知错误!请重试");
                }
                break;
            // A rejected submission shows the server's text. isFillSubmit was already cleared on
            // the worker thread.
            case 202:
                if (msg.obj != null) {
                    showMsg(msg.obj.toString());
                } else {
                    showMsg("未知错误!请重试");
                }
                break;
            case -111:
                showMsg("网络故障！问卷详情加载失败！");
                break;
            // An empty or missing description is replaced by a placeholder. descrinfo is then
            // non-empty, so later menu taps toggle the panel without another request.
            case 111:
                if (msg.obj != null && msg.obj instanceof ResponseQuestionnaireDTO) {
                    ResponseQuestionnaireDTO result = (ResponseQuestionnaireDTO) msg.obj;
                    descrinfo = result.getQuestionnaireDesc();
                    if (descrinfo == null || "".equals(descrinfo)) {
                        descrinfo = "暂无说明信息";
                    }
                    descOpen = true;
                    txt_questDesc.setText("  " + descrinfo);
                    desclayout.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Runs after every code, including ones that match no case.
        dissmissProgress();
    }

    /**
     * 方法名称：initQuestPage
     * 内容摘要：动态加载问卷
     */
    @SuppressLint("InflateParams")
    private void initQuestPage() {
        // Inflates one row per question and appends it to quest_contentlayout in list order. Each
        // row contains a radio group, a checkbox block and a text field, and the question type
        // decides which one is shown.
        LinearLayout mainlayout = (LinearLayout) findViewById(R.id.quest_contentlayout);
        for (int i = 0; i < list.size(); i++) {
            // Inflating with a null parent is what the InflateParams suppression covers; the row
            // is attached by addView at the end of the loop.
            View addview = LayoutInflater.from(this).inflate(R.layout.question_answer_item, null);
            RadioGroup tempRadGroup = (RadioGroup) addview.findViewById(R.id.radioGroup_item);
            LinearLayout tempLayout3 = (LinearLayout) addview
                    .findViewById(R.id.layout_answer_easy);
            LinearLayout tempLayout2 = (LinearLayout) addview
                    .findViewById(R.id.layout_answer_1);
            TextView textq = (TextView) addview.findViewById(R.id.txt_question_quest);
            Questioninfo quitem = list.get(i);
            // Types 1 to 4 get a label. Any other type gets an empty label, and all three input
            // areas of its row are hidden further down.
            String qtype = "";
            if (quitem.getQuesType() == 1) {
                qtype = "单选";
            } else if (quitem.getQuesType() == 2) {
                qtype = "多选";
            } else if (quitem.getQuesType() == 3) {
                qtype = "判断";
            } else if (quitem.getQuesType() == 4) {
                qtype = "简答";
            }
            // Example: i=0, title "Age", type 1 gives "1-:Age(单选)".
            textq.setText((i + 1) + "-:" + quitem.getQuesTitle() + "(" + qtype + ")");
            if (quitem.getQuesType() == 1) {
                RadioButton buA = (RadioButton) addview.findViewById(R.id.radio_buA);
                RadioButton buB = (RadioButton) addview.findViewById(R.id.radio_buB);
                RadioButton buC = (RadioButton) addview.findViewById(R.id.radio_buC);
                RadioButton buD = (RadioButton) addview.findViewById(R.id.radio_buD);
                RadioButton buE = (RadioButton) addview.findViewById(R.id.radio_buE);
                RadioButton buF = (RadioButton) addview.findViewById(R.id.radio_buF);
                RadioButton buG = (RadioButton) addview.findViewById(R.id.radio_buG);
                RadioButton buH = (RadioButton) addview.findViewById(R.id.radio_buH);
                tempRadGroup.setVisibility(View.VISIBLE);
                tempLayout2.setVisibility(View.GONE);
                tempLayout3.setVisibility(View.GONE);
                // Prefill only happens when the questionnaire was already filled in, and the
                // stored answer must be a single letter A to H.
                if (quitem.getAnswer() != null && questIsFillin == 1) {
                    if ("A".equals(quitem.getAnswer()))
                        tempRadGroup.check(R.id.radio_buA);
                    else if ("B".equals(quitem.getAnswer()))
                        tempRadGroup.check(R.id.radio_buB);
                    else if ("C".equals(quitem.getAnswer()))
                        tempRadGroup.check(R.id.radio_buC);
                    else if ("D".equals(quitem.getAnswer()))
                        tempRadGroup.check(R.id.radio_buD);
                    else if ("E".equals(quitem.getAnswer()))
                        tempRadGroup.check(R.id.radio_buE);
                    else if ("F".equals(quitem.getAnswer()))
                        tempRadGroup.check(R.id.radio_buF);
                    else if ("G".equals(quitem.getAnswer()))
                        tempRadGroup.check(R.id.radio_buG);
                    else if ("H".equals(quitem.getAnswer()))
                        tempRadGroup.check(R.id.radio_buH);
                    else
                        tempRadGroup.clearCheck();

                }
                // Options are separated by semicolons, and (char)(65+j) gives the letter A for
                // j=0, B for j=1, and so on. Example: "Yes;No;Maybe" shows three buttons labelled
                // " A.Yes", " B.No" and " C.Maybe". The j=0 step hides B to H first, so only
                // buttons that receive an option end up visible.
                String[] splits = quitem.getOptions().split(";");
                for (int j = 0; j < splits.length; j++) {
                    if (j == 0) {
                        buA.setVisibility(View.VISIBLE);
                        buB.setVisibility(View.GONE);
                        buC.setVisibility(View.GONE);
                        buD.setVisibility(View.GONE);
                        buE.setVisibility(View.GONE);
                        buF.setVisibility(View.GONE);
                        buG.setVisibility(View.GONE);
                        buH.setVisibility(View.GONE);
                        buA.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 1) {
                        buB.setVisibility(View.VISIBLE);
                        buB.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 2) {
                        buC.setVisibility(View.VISIBLE);
                        buC.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 3) {
                        buD.setVisibility(View.VISIBLE);
                        buD.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 4) {
                        buE.setVisibility(View.VISIBLE);
                        buE.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 5) {
                        buF.setVisibility(View.VISIBLE);
                        buF.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 6) {
                        buG.setVisibility(View.VISIBLE);
                        buG.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 7) {
                        buH.setVisibility(View.VISIBLE);
                        buH.setText(" " + (char) (65 + j) + "." + splits[j]);
                    }
                }
            } else if (quitem.getQuesType() == 2) {
                tempLayout2.setVisibility(View.VISIBLE);
                tempRadGroup.setVisibility(View.GONE);
                tempLayout3.setVisibility(View.GONE);
                CheckBox cbq1 = (CheckBox) addview.findViewById(R.id.checkBox_q1);
                CheckBox cbq2 = (CheckBox) addview.findViewById(R.id.checkBox_q2);
                CheckBox cbq3 = (CheckBox) addview.findViewById(R.id.checkBox_q3);
                CheckBox cbq4 = (CheckBox) addview.findViewById(R.id.checkBox_q4);
                CheckBox cbq5 = (CheckBox) addview.findViewById(R.id.checkBox_q5);
                CheckBox cbq6 = (CheckBox) addview.findViewById(R.id.checkBox_q6);
                CheckBox cbq7 = (CheckBox) addview.findViewById(R.id.checkBox_q7);
                CheckBox cbq8 = (CheckBox) addview.findViewById(R.id.checkBox_q8);
                CheckBox cbq9 = (CheckBox) addview.findViewById(R.id.checkBox_q9);
                // Up to nine boxes, A to I. Example: four options show boxes 1 to 4. The j=1 step
                // hides boxes 3 to 9, and later options make theirs visible again.
                String[] splits = quitem.getOptions().split(";");
                for (int j = 0; j < splits.length; j++) {
                    if (j == 0) {
                        cbq1.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 1) {
                        cbq2.setText(" " + (char) (65 + j) + "." + splits[j]);
                        cbq3.setVisibility(View.GONE);
                        cbq4.setVisibility(View.GONE);
                        cbq5.setVisibility(View.GONE);
                        cbq6.setVisibility(View.GONE);
                        cbq7.setVisibility(View.GONE);
                        cbq8.setVisibility(View.GONE);
                        cbq9.setVisibility(View.GONE);
                    } else if (j == 2) {
                        cbq3.setVisibility(View.VISIBLE);
                        cbq3.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 3) {
                        cbq4.setVisibility(View.VISIBLE);
                        cbq4.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 4) {
                        cbq5.setVisibility(View.VISIBLE);
                        cbq5.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 5) {
                        cbq6.setVisibility(View.VISIBLE);
                        cbq6.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 6) {
                        cbq7.setVisibility(View.VISIBLE);
                        cbq7.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 7) {
                        cbq8.setVisibility(View.VISIBLE);
                        cbq8.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 8) {
                        cbq9.setVisibility(View.VISIBLE);
                        cbq9.setText(" " + (char) (65 + j) + "." + splits[j]);
                    }
                }
                // Each letter of a stored answer ticks its box; for example, "AC" ticks boxes 1
                // and 3. This runs before the listeners are attached, so these ticks do not enter
                // sb. It only happens when questIsFillin is 1, where the submit item is absent.
                if (quitem.getAnswer() != null && questIsFillin == 1) {
                    String str = quitem.getAnswer();
                    for (int j = 0; j < str.length(); j++) {
                        char qa = str.charAt(j);
                        if (qa == 'A') {
                            cbq1.setChecked(true);
                        } else if (qa == 'B') {
                            cbq2.setChecked(true);
                        } else if (qa == 'C') {
                            cbq3.setChecked(true);
                        } else if (qa == 'D') {
                            cbq4.setChecked(true);
                        } else if (qa == 'E') {
                            cbq5.setChecked(true);
                        } else if (qa == 'F') {
                            cbq6.setChecked(true);
                        } else if (qa == 'G') {
                            cbq7.setChecked(true);
                        } else if (qa == 'H') {
                            cbq8.setChecked(true);
                        } else if (qa == 'I') {
                            cbq9.setChecked(true);
                        }
                    }
                }
                // 每道多选题各自累积所选项
                final StringBuilder sb = new StringBuilder();
                // Each box passes its own letter and the question's shared sb. The answer string
                // therefore follows the order of ticking, not of the options.
                cbq1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        checkBoxListenerSetAnswer("A", isChecked, quitem, sb);
                    }
                });
                cbq2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        checkBoxListenerSetAnswer("B", isChecked, quitem, sb);
                    }
                });
                cbq3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        checkBoxListenerSetAnswer("C", isChecked, quitem, sb);
                    }
                });
                cbq4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        checkBoxListenerSetAnswer("D", isChecked, quitem, sb);
                    }
                });
                cbq5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        checkBoxListenerSetAnswer("E", isChecked, quitem, sb);
                    }
                });
                cbq6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        checkBoxListenerSetAnswer("F", isChecked, quitem, sb);
                    }
                });
                cbq7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        checkBoxListenerSetAnswer("G", isChecked, quitem, sb);
                    }
                });
                cbq8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        checkBoxListenerSetAnswer("H", isChecked, quitem, sb);
                    }
                });
                cbq9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        checkBoxListenerSetAnswer("I", isChecked, quitem, sb);
                    }

                });
            } else if (quitem.getQuesType() == 3) {
                // A judgement question reuses the radio group with at most three buttons. Here the
                // stored answer is preselected whether or not the questionnaire was filled in.
                tempLayout2.setVisibility(View.GONE);
                tempRadGroup.setVisibility(View.VISIBLE);
                tempLayout3.setVisibility(View.GONE);
                RadioButton buA = (RadioButton) addview.findViewById(R.id.radio_buA);
                RadioButton buB = (RadioButton) addview.findViewById(R.id.radio_buB);
                RadioButton buC = (RadioButton) addview.findViewById(R.id.radio_buC);
                if (quitem.getAnswer() != null) {
                    if ("A".equals(quitem.getAnswer()))
                        tempRadGroup.check(R.id.radio_buA);
                    else if ("B".equals(quitem.getAnswer()))
                        tempRadGroup.check(R.id.radio_buB);
                    else if ("C".equals(quitem.getAnswer()))
                        tempRadGroup.check(R.id.radio_buC);
                }
                // Two options show A and B (C is hidden at j=1). A third option brings C back at
                // j=2.
                String[] splits = quitem.getOptions().split(";");
                for (int j = 0; j < splits.length; j++) {
                    if (j == 0) {
                        buA.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 1) {
                        buC.setVisibility(View.GONE);
                        buB.setText(" " + (char) (65 + j) + "." + splits[j]);
                    } else if (j == 2) {
                        buC.setVisibility(View.VISIBLE);
                        buC.setText(" " + (char) (65 + j) + "." + splits[j]);
                    }
                }
            } else if (quitem.getQuesType() == 4) {
                tempLayout3.setVisibility(View.VISIBLE);
                tempRadGroup.setVisibility(View.GONE);
                tempLayout2.setVisibility(View.GONE);
                // setText runs before the watcher is attached, so prefilling the field does not
                // write back into the answer.
                EditText txt_as = (EditText) addview.findViewById(R.id.txt_answer3);
                if (quitem.getAnswer() != null) {
                    String attstr = quitem.getAnswer();
                    txt_as.setText(attstr);
                } else {
                    txt_as.setText("");
                }
                // Only afterTextChanged does work. It stores the full current text on every edit,
                // so clearing the field leaves an empty answer, which the submit check rejects.
                txt_as.addTextChangedListener(new TextWatcher() {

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
                        quitem.setAnswer("" + s.toString());
                    }
                });
            } else {
                tempRadGroup.setVisibility(View.GONE);
                tempLayout3.setVisibility(View.GONE);
                tempLayout2.setVisibility(View.GONE);
            }
            // The group's id is set to the row index so the shared listener can find its
            // Questioninfo with list.get(group.getId()). This happens for every row, whatever its
            // type.
            tempRadGroup.setId(i);
            tempRadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Single-choice and judgement questions both land here. The checked button id
                    // is turned back into the letter that the submit step sends.
                    Questioninfo tempqu = list.get(group.getId());
                    if (tempqu == null) return;
                    String answer = "0";
                    switch (checkedId) {
                        case R.id.radio_buA:
                            answer = "A";
                            tempqu.setAnswer(answer);
                            break;
                        case R.id.radio_buB:
                            answer = "B";
                            tempqu.setAnswer(answer);
                            break;
                        case R.id.radio_buC:
                            answer = "C";
                            tempqu.setAnswer(answer);
                            break;
                        case R.id.radio_buD:
                            answer = "D";
                            tempqu.setAnswer(answer);
                            break;
                        case R.id.radio_buE:
                            answer = "E";
                            tempqu.setAnswer(answer);
                            break;
                        case R.id.radio_buF:
                            answer = "F";
                            tempqu.setAnswer(answer);
                            break;
                        case R.id.radio_buG:
                            answer = "G";
                            tempqu.setAnswer(answer);
                            break;
                        default:
                            answer = "H";
                            tempqu.setAnswer(answer);
                            break;
                    }
                }
            });
            // Rows are added in list order, so the visible numbering (i+1) matches the index used
            // for F1..F10.
            mainlayout.addView(addview);
        }

    }

    /**
     * 方法名称：checkBoxListenerSetAnswer
     * 内容摘要：根据多选框勾选状态更新该题答案
     */
    private void checkBoxListenerSetAnswer(String temp, boolean isChecked,
                                           Questioninfo item, StringBuilder tempsb) {
        // Example: ticking A then C gives "AC". Unticking A removes every A and rebuilds the
        // buffer as "C", and the answer is set to "C". Ticking C before A gives "CA", since
        // letters are kept in tap order.
        if (isChecked) {
            tempsb.append("").append(temp);
            item.setAnswer("" + tempsb.toString());
        } else {
            String clearstr = tempsb.toString().replaceAll(temp, "");
            tempsb.delete(0, tempsb.length());
            tempsb.append(clearstr);
            item.setAnswer("" + clearstr);
        }
    }

    /**
     * 方法名称：getCheckedRadioValue
     * 内容摘要：获取分组中选中单选按钮的文字，未选中返回"0"
     *
     * @return String 返回类型
     */
    private String getCheckedRadioValue(RadioGroup group) {
        //加载分组中选中单选按钮
        RadioButton radio = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
        // The returned text is the whole label including the letter prefix set in initQuestPage,
        // for example " A.Yes".
        if (radio != null) {
            return radio.getText().toString();
        }
        return "0";
    }

    /**
     * 方法名称：logOut
     * 内容摘要：确认放弃作答后关闭页面
     */
    private void logOut() {
        // Leaving always asks for confirmation first. Cancel only dismisses the dialog, and the
        // answers entered so far stay in the views.
        MyAlertDialog exitDialog = new MyAlertDialog(QuestAnswerActivity.this);
        exitDialog.setMessage("确定放弃作答此问卷吗？已填信息将不被保存？");
        exitDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {

            @Override
            public void OnClick(View view, AlertDialog dialog) {
                //取消按钮
                dialog.dismiss();
            }
        });
        exitDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

            @Override
            public void OnClick(View view, AlertDialog dialog) {
                //确定按钮
                dialog.dismiss();
                // finish() is called without setResult, so the caller gets RESULT_CANCELED and no
                // qaBack extra.
                finish();
            }
        });
        exitDialog.showAlertDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only through the confirm
        // button in logOut.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logOut();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
