/*
 * Shows the management-side list of questionnaires for the user's region and opens the answer
 * screen for a chosen one. onCreate sets up the title bar, reads the region code and then builds
 * the list, which starts a background request only when a network is available. The worker thread
 * reports its outcome as a code (-1, 44 or 45) through handler, and handleMessage turns those
 * codes into list rows or status text. The list field is the same object the adapter was built
 * with, so it is refilled in place and read by position on click.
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
import com.cysalio.mitenoapp.adapter.QuestionManagerResearchAdapter;
import com.cysalio.mitenoapp.dto.RequestQuestionnaireDTO;
import com.cysalio.mitenoapp.dto.ResponseQuestionnaireDTO;
import com.cysalio.mitenoapp.entity.Questionnaire;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:问卷调查（管理端）
 */
public class QuestManagerResearchActivity extends BaseActivity {

    private QuestionManagerResearchAdapter adapter;
    /**
     * Backing list shared with the adapter; it must stay this same instance, because the adapter
     * was built with it and item clicks index into it.
     */
    private List<Questionnaire> list;
    private String regionId = "";
    /**
     * Text inside the empty view, used as the load status (loading, no network, error, none) while
     * the list has no rows.
     */
    private TextView emptyTxt;
    private Button but_long;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.managers_rainapply_layout);
        initTitleBar();
        // Must run before initPageContent, which may start the request thread that reads regionId.
        regionId = application.getRegionCode();
        initPageContent();
    }

    /**
     * 功能：初始化界面titlebar并响应点击事件
     * @return void
     */
    private void initTitleBar() {
        TextView tv = (TextView) findViewById(R.id.txt_title);
        tv.setText("跟踪调查");
        ImageView iv = (ImageView) findViewById(R.id.img_back);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 功能：初始化界面元素
     * @return void
     */
    private void initPageContent() {
        ListView mListView = (ListView) findViewById(R.id.listView_mamo);
        RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.emptylist_lay);
        emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
        but_long = (Button) findViewById(R.id.but_long);
        // Opens New_QuestManagerActrvity with no extras.
        but_long.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(QuestManagerResearchActivity.this, New_QuestManagerActrvity.class);
                startActivity(it);
            }
        });
        list = new ArrayList<Questionnaire>();
        adapter = new QuestionManagerResearchAdapter(this, list);
        mListView.setAdapter(adapter);

        // The load starts only with a network; otherwise the empty view keeps the no-network text
        // and the list stays empty.
        if (NetState.isAvilable(this)) {
            emptyTxt.setText("加载中...");
            requestGetQuestionnaire();
        } else {
            emptyTxt.setText("没有有效的网络连接！");
        }
        // Once attached, ListView shows emptyView whenever the adapter has no rows, so emptyTxt
        // stays visible until data arrives.
        mListView.setEmptyView(emptyView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps directly into list because the adapter was given this same list.
                Questionnaire que = list.get(position);
                int qid = que.getId();
                Intent it = new Intent();
                it.setClass(QuestManagerResearchActivity.this, QuestManagerAnswerActivity.class);
                Bundle bundle = new Bundle();
                // The answer screen receives the id and the fill-in flag under these two keys.
                bundle.putInt("questionnaireId", qid);
                bundle.putInt("questionnaireIsFi", que.getIsFillin());
                it.putExtras(bundle);
                startActivity(it);
            }
        });
    }

    /**
     * 功能：根据区域id获取问卷列表
     * @return void
     */
    private void requestGetQuestionnaire() {
        // Returns without posting any message, so the screen keeps whatever status text it already
        // shows.
        if (!NetState.isAvilable(this)) {
            return;
        }
        // The request runs off the main thread because Android rejects network calls there; views
        // are changed only in handleMessage, never from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestQuestionnaireDTO reqDto = new RequestQuestionnaireDTO();
                reqDto.setDeviceId(application.getDeviceId_2());
                reqDto.setUserId(application.getUserId_2());
                reqDto.setModuleCode("1018");
                reqDto.setModuleName("问卷调查");
                reqDto.setRegionId(regionId);
                reqDto.setLog(true);
                HashMap<String, String> map = new HashMap<String, String>();
                // The whole request DTO travels as one encoded form field named jsonData.
                map.put("jsonData", encoder(reqDto));
                try {
                    String resultJson = requestByPost("http://survey-service.example/app/getQuestionnaire.do", map);
                    ResponseQuestionnaireDTO resDTO = parserJson(resultJson, ResponseQuestionnaireDTO.class);
                    // A null DTO or a result code other than 1 posts -1. Code 1 with a non-null
                    // message posts 45 carrying that text. Code 1 with no message posts 44
                    // carrying the DTO. Any exception also posts -1.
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
        // Handles the same codes that requestGetQuestionnaire posts through handler.
        switch (msg.what) {
            case -1:
                emptyTxt.setText("网络错误，加载失败");
                showMsg("数据加载失败");
                break;
            case 44:
                if (msg.obj != null && msg.obj instanceof ResponseQuestionnaireDTO) {
                    ResponseQuestionnaireDTO resDTO = (ResponseQuestionnaireDTO) msg.obj;
                    // Clearing and refilling in place keeps the adapter's reference valid; a null
                    // qlist leaves the list empty, so the empty view shows.
                    list.clear();
                    if (resDTO.getQlist() != null) {
                        list.addAll(resDTO.getQlist());
                    }
                    adapter.notifyDataSetChanged();
                }
                // Set on every 44, but it is only visible when the list ended up with no rows.
                emptyTxt.setText("暂无！");
                break;
            case 45:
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
        // Runs after every code, including unknown ones.
        dissmissProgress();
    }
}
