/*
 * Shows one level of short-term training application counts per region. onCreate takes the region
 * from the CountApply in the "mr_reginid" extra, or from the application's region code when that
 * entry is absent, and then calls requestData. requestData posts the request on a worker thread
 * and reports back through handler with the codes 44, 45 or -1. handleMessage turns those codes
 * into list contents or error text on the empty view. ManagerShortNumAdapter draws the rows over
 * the list this class owns, and tapping a row that has applicants opens ManagerShortTwoActivity or
 * ManagersShortListActivity, passing the tapped row in the same extra.
 */
package com.cysalio.mitenoapp.dqpx;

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
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ManagerShortActivity.java 区域列表
 */
public class ManagerShortActivity extends BaseActivity {
    private ListView listView = null;
    private ManagerShortNumAdapter adapter = null;
    /**
     * The adapter holds this list by reference, and handleMessage refills it in place, so it must
     * stay the same instance the adapter was built with.
     */
    private List<CountApply> list = null;
    /**
     * This text sits inside the empty view, and its message follows the load state: loading, then
     * no data, offline or failure.
     */
    private TextView emptyTxt = null;
    /**
     * Sent as the request's region; it is set in onCreate before requestData starts its thread.
     */
    private String regionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.short_manager_number);
        titleBar();
        listView = (ListView) findViewById(R.id.lV_shortNumber);
        Intent intentnull = this.getIntent();
        Bundle mr_getreginID = intentnull.getExtras();
        // getExtras is read without a null check, so the screen must be started with an extras
        // bundle; only the entry inside it may be missing, which gives null.
        CountApply regi = (CountApply) mr_getreginID.getSerializable("mr_reginid");
        if (regi != null) {
            regionId = regi.getRegionId();
            String caption1 = regi.getCaption();
            showMsg("进入:" + caption1);
        } else {
            regionId = application.getRegionCode();
        }
        // The adapter is attached before requestData runs, so a result that reaches handleMessage
        // has an adapter to notify.
        list = new ArrayList<CountApply>();
        adapter = new ManagerShortNumAdapter(this, list);
        listView.setAdapter(adapter);
        RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
        emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
        // Without a network no request is made, and the empty view keeps the offline message.
        if (NetState.isAvilable(this)) {
            emptyTxt.setText("加载中...");
            requestData();
        } else {
            emptyTxt.setText("没有有效的网络连接！");
        }
        listView.setEmptyView(view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountApply yFunds = (CountApply) parent.getItemAtPosition(position);
                // A row with zero applicants only shows a toast and opens nothing.
                if (yFunds.getCountPerson() == 0) {
                    showMsg("该地区没有申请");
                } else {
                    Intent intent = new Intent();
                    // Characters 9-11 of the region id decide the target; "000" there means the
                    // row is not a lowest-level region. A missing or shorter id opens the
                    // per-applicant list.
                    String rid = yFunds.getRegionId();
                    String regin_5 = rid != null && rid.length() >= 12 ? rid.substring(9, 12) : "";
                    if (!("000".equals(regin_5))) {// 是否是具体地区
                        intent.setClass(ManagerShortActivity.this, ManagersShortListActivity.class);
                    } else {
                        intent.setClass(ManagerShortActivity.this, ManagerShortTwoActivity.class);
                    }
                    // The tapped row travels under the same key that onCreate reads, so the target
                    // screen queries that row's region.
                    Bundle mr_reginNext = new Bundle();
                    mr_reginNext.putSerializable("mr_reginid", yFunds);
                    intent.putExtras(mr_reginNext);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 标题
     */
    private void titleBar() {
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("短期培训");
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerShortActivity.this.finish();
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // This repeats the network check; with no network it returns without posting any message
        // and without showing progress.
        if (NetState.isAvilable(this)) {
            showProgress("加载中....");
            // The POST runs off the UI thread, and its results return only through handler,
            // because views may be touched only on the UI thread in handleMessage.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestCountapplyDTO request = new RequestCountapplyDTO();
                    request.setDeviceId(application.getDeviceId_2());
                    request.setUserId(application.getUserId_2());
                    request.setRegionId(regionId);

                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("jsonData", encoder(request));
                    String result = requestByPost("http://app.example/yulu/countTrainApply.do", param);
                    System.out.println("---" + result);
                    ResponseCountapplyDTO response = (ResponseCountapplyDTO) parserJson(result, ResponseCountapplyDTO.class);
                    // With resultCode 1 and a non-null message, code 45 carries the text, so the
                    // message field overrides any list. Only resultCode 1 with a null message
                    // sends the whole response as code 44, and a null parse result or any other
                    // resultCode sends -1.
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
                }
            }).start();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The codes match those set in requestData, and every path, including unknown codes,
        // reaches dissmissProgress.
        switch (msg.what) {
            case 44:
                if (msg.obj != null && msg.obj instanceof ResponseCountapplyDTO) {
                    ResponseCountapplyDTO resoponse = (ResponseCountapplyDTO) msg.obj;
                    // Clear followed by addAll replaces the rows inside the adapter's own list,
                    // and the empty text switches to no data so that an empty result no longer
                    // reads as loading.
                    list.clear();
                    list.addAll(resoponse.getCountApplyList());
                    emptyTxt.setText("暂无数据");
                    adapter.notifyDataSetChanged();
                }
                break;
            case -1:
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
            default:
                break;
        }
        dissmissProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking for the analytics SDK, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
