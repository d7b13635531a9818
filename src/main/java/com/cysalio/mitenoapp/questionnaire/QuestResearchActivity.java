/*
 * Lists the questionnaires for the user's region, opens the answer screen for a chosen one, and
 * marks it as filled in when that screen reports success. onCreate wires the title bar, list,
 * empty view and click handlers, and starts requestGetQuestionnaire on a background thread when a
 * network is available. That thread posts a code through handler, and handleMessage fills the
 * shared list or shows error text. The clicked questionnaire is held in que between the click and
 * onActivityResult, which sets its fill-in flag to 1 and redraws the list.
 */
package com.cysalio.mitenoapp.questionnaire;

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

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.QuestionResearchAdapter;
import com.cysalio.mitenoapp.dto.RequestQuestionnaireDTO;
import com.cysalio.mitenoapp.dto.ResponseQuestionnaireDTO;
import com.cysalio.mitenoapp.entity.Questionnaire;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Description:问卷调查
 */
public class QuestResearchActivity extends BaseActivity {

    private QuestionResearchAdapter adapter;
    /**
     * Same instance the adapter holds; it is refilled in place so positions from clicks stay
     * valid.
     */
    private List<Questionnaire> list;
    private String regionId = "";
    private TextView emptyTxt;
    private Button but_long;
    /**
     * Last clicked questionnaire; onActivityResult updates it, so it must be an element of list
     * for the redraw to show the change.
     */
    private Questionnaire que;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.managers_rainapply_layout);
        titleBar();
        // Read before the request can start, because the worker thread sends regionId.
        regionId = application.getRegionCode();
        ListView mListView = (ListView) findViewById(R.id.listView_mamo);
        RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.emptylist_lay);
        emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
        but_long = (Button) findViewById(R.id.but_long);
        but_long.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(QuestResearchActivity.this, New_QuestManagerActrvity.class);
                startActivity(it);
            }
        });
        list = new ArrayList<Questionnaire>();
        adapter = new QuestionResearchAdapter(this, list);
        mListView.setAdapter(adapter);

        // Without a network, no request is made and the empty view keeps the no-network text.
        if (NetState.isAvilable(this)) {
            emptyTxt.setText("加载中...");
            requestGetQuestionnaire();
        } else {
            emptyTxt.setText("没有有效的网络连接！");
        }
        // ListView shows emptyView whenever the adapter has no rows, so emptyTxt acts as the load
        // status.
        mListView.setEmptyView(emptyView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field rather than a local variable because onActivityResult needs it
                // after the answer screen closes.
                que = list.get(position);
                int qid = que.getId();
                Intent it = new Intent();
                it.setClass(QuestResearchActivity.this, QuestAnswerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("questionnaireId", qid);
                bundle.putInt("questionnaireIsFi", que.getIsFillin());
                // Open flag: an end date one day after now gives 1, and an end date at or before
                // now gives 0, because the comparison is strictly greater on milliseconds.
                if (que.getEndDate().getTime() > (new Date()).getTime()) {
                    bundle.putInt("questionnaireDate", 1);
                } else {
                    bundle.putInt("questionnaireDate", 0);
                }
                it.putExtras(bundle);
                // If QuestAnswerActivity is already in the task, the activities above it are
                // cleared and that instance is reused.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 111 is matched in onActivityResult.
                startActivityForResult(it, 111);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                // Only RESULT_OK from request 111 marks the item. The change is local to the held
                // object, with no reload from the server, and notifyDataSetChanged redraws the row
                // from the shared list.
                if (resultCode == RESULT_OK && que != null) {
                    que.setIsFillin(1);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 功能：init titlebar
     * @return void
     */
    private void titleBar() {
        TextView tv = (TextView) findViewById(R.id.txt_title);
        tv.setText("问卷调查");
        ImageView iv = (ImageView) findViewById(R.id.img_back);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 功能：根据区域id获取问卷列表
     * @return void
     */
    private void requestGetQuestionnaire() {
        // Returns without posting anything, so the current status text stays.
        if (!NetState.isAvilable(this)) {
            return;
        }
        // Network work runs off the main thread; this thread only posts codes and never touches
        // views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestQuestionnaireDTO reqDto = new RequestQuestionnaireDTO();
                reqDto.setDeviceId(application.getDeviceId_2());
                reqDto.setModuleCode("1018");
                reqDto.setModuleName("问卷调查");
                reqDto.setLog(true);
                reqDto.setUserId(application.getUserId_2());
                reqDto.setRegionId(regionId);
                HashMap<String, String> map = new HashMap<String, String>();
                // The whole request DTO is sent as one encoded form field named jsonData.
                map.put("jsonData", encoder(reqDto));
                try {
                    String resultJson = requestByPost("http://survey-service.example/app/getQuestionnaire.do", map);
                    ResponseQuestionnaireDTO resDTO = parserJson(resultJson, ResponseQuestionnaireDTO.class);
                    // A null DTO or a result code other than 1 posts -1. Code 1 with a non-null
                    // message posts 45 with that text. Code 1 without a message posts 44 with the
                    // DTO. Exceptions also post -1.
                    if (resDTO != null && resDTO.getResultCode() == 1) {
                        Message msg = Message.obtain();
                        if (resDTO.getMessage() != null) {
                            msg.obj = resDTO.getMessage();
                            msg.what = 45;
                        } else {
                            msg.obj = resDTO;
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

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Handles the codes posted by requestGetQuestionnaire.
        switch (msg.what) {
            case -1:
                emptyTxt.setText("网络错误，加载失败");
                showMsg("数据加载失败");
                break;
            case 44:
                if (msg.obj != null && msg.obj instanceof ResponseQuestionnaireDTO) {
                    ResponseQuestionnaireDTO resDTO = (ResponseQuestionnaireDTO) msg.obj;
                    // The list is cleared even when qlist is null, so old rows never mix with a
                    // new result.
                    list.clear();
                    if (resDTO.getQlist() != null) {
                        list.addAll(resDTO.getQlist());
                        adapter.notifyDataSetChanged();
                    }
                    // Set only when the message carried a DTO; it shows only while the list has no
                    // rows.
                    emptyTxt.setText("暂无！");
                }
                break;
            case 45:
                // Code 45 carries the server's message text, shown in the toast-style message; the
                // fallback is used when no text is attached.
                emptyTxt.setText("网络错误，加载失败");
                if (msg.obj != null) {
                    showMsg(msg.obj.toString());
                } else {
                    showMsg("未知错误!请重试");
                }
                break;
            default:
                break;
        }
        // Called after every code, including unknown ones.
        dissmissProgress();
    }
}
