/*
 * Shows application counts per sub-region, using the same layout, request and adapter as
 * ManagersYouthActivity but with the opposite routing. onCreate takes the region id from the
 * CountApply passed under "mr_reginid", or from the application's region code, and calls
 * requestData. requestData posts it on a background thread and sends code 44, 45 or -1 to handler.
 * handleMessage puts the returned CountApply entries into the list shared with
 * ManagersYouthNumberAdapter. A tap opens ManagersYouthListActivity or ManagersYouthActivity, so
 * the two count screens take turns as the user drills down.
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
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagersYouthTwoActivity extends BaseActivity {

    private ListView listView;// 返回列表
    private TextView emptyTxt;// 提示
    /**
     * Shared with the adapter created in onCreate; handleMessage changes it in place and then
     * notifies the adapter.
     */
    private List<CountApply> list;
    private ManagersYouthNumberAdapter adapter;
    // 请求地域编号
    private String regionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.become_manager_number);

        titleBar();// 头部返回

        listView = (ListView) findViewById(R.id.lV_becomeNumber);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // The Intent needs extras, because the bundle has no null check; the CountApply inside may
        // be absent.
        CountApply countApply = (CountApply) bundle.getSerializable("mr_reginid");
        if (countApply != null) {
            // 数据请求ID
            regionId = countApply.getRegionId();
            showMsg("进入:" + countApply.getCaption());
        } else {
            // Fallback used when no region entry was passed in.
            regionId = application.getRegionCode();
        }
        // 加载适配器
        list = new ArrayList<CountApply>();
        // The adapter is bound to the empty list first, so rows appear only after handleMessage
        // fills it.
        adapter = new ManagersYouthNumberAdapter(this, list);
        listView.setAdapter(adapter);
        // 提示
        RelativeLayout erLay = (RelativeLayout) findViewById(R.id.emptylist_lay);
        emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
        // Offline, no request is sent, and the empty view keeps the offline text.
        if (NetState.isAvilable(this)) {
            emptyTxt.setText("加载中...");
            requestData();// 请求数据
        } else {
            emptyTxt.setText("没有有效的网络连接！");
        }
        // Shown while the adapter is empty, so the loading, offline or result text stays visible
        // until rows arrive.
        listView.setEmptyView(erLay);
        // 设置适配器的事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountApply countApply = (CountApply) parent.getItemAtPosition(position);
                // Sub-regions with no applications give a toast instead of navigating.
                if (countApply.getCountPerson() == 0) {
                    showMsg("该地区没有申请");
                } else {
                    Intent intent = new Intent();
                    // Characters 9 to 11 of the id decide the target, so the id must have at least
                    // 12 characters. "000" opens ManagersYouthActivity to list counts again, and
                    // any other triple opens ManagersYouthListActivity with the applications.
                    // ManagersYouthActivity routes "000" here, so repeated drill-downs move
                    // between the two screens.
                    if (!"000".equals(countApply.getRegionId().toString().substring(9, 12))) {
                        intent.setClass(ManagersYouthTwoActivity.this, ManagersYouthListActivity.class);
                    } else {
                        intent.setClass(ManagersYouthTwoActivity.this, ManagersYouthActivity.class);
                    }
                    Bundle b = new Bundle();
                    // The next screen reads this entry under the same key to set its region id.
                    b.putSerializable("mr_reginid", countApply);
                    intent.putExtras(b);
                    startActivity(intent);
                }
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
                // 销毁对象
                finish();
            }
        });
    }

    // 请求数据
    private void requestData() {
        // 检测网络是否可用
        if (!NetState.isAvilable(this)) {
            // Guard for callers that did not check the network themselves; no message is sent.
            return;
        }
        // The blocking POST runs on its own thread; only the handler message reaches
        // handleMessage.
        new Thread(new Runnable() {

            @Override
            public void run() {
                RequestCountapplyDTO requestDTO = new RequestCountapplyDTO();
                requestDTO.setDeviceId(application.getDeviceId_2());
                requestDTO.setUserId(application.getUserId_2());
                requestDTO.setRegionId(regionId);

                HashMap<String, String> param = new HashMap<String, String>();
                // The request DTO is sent as the single encoded form field "jsonData".
                param.put("jsonData", encoder(requestDTO));
                String json = requestByPost("http://app.server.example/yulu/countYouthApplys.do",
                        param);
                System.out.println("---" + json);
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
        // Handles the three codes that requestData sends and ignores any others.
        switch (msg.what) {
            case 44: {
                if (msg.obj != null && (msg.obj instanceof ResponseCountapplyDTO)) {
                    ResponseCountapplyDTO dto = (ResponseCountapplyDTO) msg.obj;
                    // Clearing first means each response replaces the earlier rows instead of
                    // adding to them.
                    list.clear();
                    list.addAll(dto.getCountApplyList());
                    // 判断返回的数据
                    emptyTxt.setText("暂无数据");
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case 45: {
                // The empty view shows failure, and a toast shows the server message or a generic
                // retry text.
                emptyTxt.setText("网络错误，加载失败");
                // 返回数据异常
                if (msg.obj != null) {
                    showMsg(msg.obj.toString());
                } else {
                    showMsg("未知错误!请重试");

                }
            }
            break;
            case -1: {
                // 网络错误
                emptyTxt.setText("网络错误，加载失败");
                // A null response or a result code other than 1 ends here.
                showMsg("数据加载失败");
            }
            break;
            default:
                break;
        }
        // The progress dialog is dismissed after every message, whatever its code.
        dissmissProgress();
    }
}
