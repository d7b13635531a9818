/*
 * Lists the individual youth-startup applications of one region and opens the detail screen for
 * the one tapped. onCreate reads the region from the CountApply passed under "mr_reginid", or
 * falls back to the application's region code, and then starts requestData. requestData posts the
 * same count request as the count screens on a background thread and sends the outcome to handler
 * as code 44, 45 or -1. handleMessage fills the list shared with ManagersYouthListAdapter from the
 * response's YouthStartupApply entries. A tap passes the selected application to
 * ManagersYouthVillageAtivity under "mrform_funds".
 */
package com.cysalio.mitenoapp.declare.qncy.managers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestCountapplyDTO;
import com.cysalio.mitenoapp.dto.ResponseCountapplyDTO;
import com.cysalio.mitenoapp.entity.CountApply;
import com.cysalio.mitenoapp.entity.YouthStartupApply;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagersYouthListActivity extends BaseActivity {

    // 地区代码
    private String regionId;
    // 提示
    private TextView emptyTxt;

    /**
     * This is the adapter's own backing list, so handleMessage must change it in place for
     * notifyDataSetChanged to show the rows.
     */
    private List<YouthStartupApply> list;
    private ManagersYouthListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.managers_rainvillage_layout);
        titleBar();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Extras must be present, because the bundle is dereferenced directly. A missing
        // CountApply means the application's region code is used instead.
        CountApply countApply = (CountApply) bundle.getSerializable("mr_reginid");
        if (countApply != null) {
            regionId = countApply.getRegionId();
            // The caption is shown without the "进入:" prefix that the count screens add.
            showMsg(countApply.getCaption());
        } else {
            regionId = application.getRegionCode();
        }
        ListView listView = (ListView) findViewById(R.id.listView_mmv);
        // 数据加载
        list = new ArrayList<YouthStartupApply>();
        adapter = new ManagersYouthListAdapter(this, list);
        listView.setAdapter(adapter);
        // 提示
        RelativeLayout erLay = (RelativeLayout) findViewById(R.id.emptylist_lay);
        emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
        // Only a reachable network starts the request; otherwise the empty view keeps the offline
        // text.
        if (NetState.isAvilable(this)) {
            emptyTxt.setText("加载中...");
            requestData();// 请求数据
        } else {
            emptyTxt.setText("没有有效的网络连接！");
        }
        // The empty layout appears while the adapter has no rows, showing whichever text was last
        // set.
        listView.setEmptyView(erLay);
        // 数据点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object is the YouthStartupApply at that position of the shared list.
                YouthStartupApply app = (YouthStartupApply) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(ManagersYouthListActivity.this, ManagersYouthVillageAtivity.class);
                Bundle b = new Bundle();
                // ManagersYouthVillageAtivity receives the application under this key, not
                // "mr_reginid".
                b.putSerializable("mrform_funds", app);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    // 头部返回
    private void titleBar() {
        TextView titleName = (TextView) findViewById(R.id.txt_title);
        titleName.setText("青年创业");
        ImageView backImgV = (ImageView) findViewById(R.id.img_back);
        backImgV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 请求数据
    private void requestData() {
        // 检测网络是否可用
        if (!NetState.isAvilable(this)) {
            // Returns without sending any message, so the empty text set in onCreate stays.
            return;
        }
        // The network call must not run on the UI thread, so its result travels back as a handler
        // message.
        new Thread(new Runnable() {

            @Override
            public void run() {
                RequestCountapplyDTO requestDTO = new RequestCountapplyDTO();
                requestDTO.setDeviceId(application.getDeviceId_2());
                requestDTO.setUserId(application.getUserId_2());
                requestDTO.setRegionId(regionId);

                HashMap<String, String> param = new HashMap<String, String>();
                // The DTO carrying device id, user id and region id is sent as the single form
                // field "jsonData".
                param.put("jsonData", encoder(requestDTO));
                String json = requestByPost("http://app.server.example/yulu/countYouthApplys.do",
                        param);
                System.out.println("青年创业----" + json);
                ResponseCountapplyDTO responseDTO = parserJson(
                        json, ResponseCountapplyDTO.class);
                // A result code of 1 with a message becomes code 45 carrying that text. A result
                // code of 1 with no message becomes code 44 carrying the DTO. A null parse or any
                // other code becomes -1.
                if (responseDTO != null && responseDTO.getResultCode() == 1) {
                    Message message = Message.obtain();
                    if (responseDTO.getMessage() != null) {
                        // 异常信息
                        message.obj = responseDTO.getMessage();
                        message.what = 45;// 请求错误
                    } else {
                        message.obj = responseDTO;// 请求成功
                        message.what = 44;
                    }
                    handler.sendMessage(message);
                } else {
                    // 错误
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 44: {
                if (msg.obj != null
                        && (msg.obj instanceof ResponseCountapplyDTO)) {
                    //青年创业
                    ResponseCountapplyDTO dto = (ResponseCountapplyDTO) msg.obj;
                    list.clear();
                    // This screen takes getYaList from the response, while the count screens take
                    // getCountApplyList from the same endpoint's DTO.
                    list.addAll(dto.getYaList());
                    // Both branches set the same text, and it is visible only when the list is
                    // empty.
                    if (list.size() == 0) {
                        emptyTxt.setText("暂无数据");
                    } else {
                        emptyTxt.setText("暂无数据");
                    }
                    // Redraws the rows from the list that was just replaced.
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case 45:
                // The empty view shows the failure text, and the server's message, or a generic
                // retry text, is shown as a toast.
                emptyTxt.setText("网络错误，加载失败");
                // 返回数据异常
                if (msg.obj != null) {
                    showMsg(msg.obj.toString());
                } else {
                    showMsg("未知错误!请重试");

                }
                break;
            case -1: {
                // 网络错误
                emptyTxt.setText("网络错误，加载失败");
            }
            // Unlike the count screens, a -1 result shows no toast, only the failure text.
            break;
            default:
                break;
        }
        // Runs for every message code, so the progress dialog never stays open after a reply.
        dissmissProgress();
    }
}
