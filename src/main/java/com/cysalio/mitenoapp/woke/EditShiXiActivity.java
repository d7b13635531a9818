/*
 * Shows the work and internship entries of one resume, identified by the JLID extra, in a sliding
 * list whose rows can be opened, added or deleted. Network calls run on background threads and
 * report back through the base class handler by message code. handleMessage then rebuilds or trims
 * mDataList on the UI thread before notifying the adapter. Adding or editing opens
 * MyWorkResumeJingLiActivity with request code 102, and a return with RESULT_OK or 201 refetches
 * the whole list. A delete first stores the row index in jyID, so a successful reply can remove
 * that same row locally, and leaving by either back control returns result 502.
 */
package com.cysalio.mitenoapp.woke;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestPerResumeDTO;
import com.cysalio.mitenoapp.dto.ResponsePerResumeDTO;
import com.cysalio.mitenoapp.entity.Perworkexperience;
import com.cysalio.mitenoapp.entity.PerworkexperienceSlideview;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.List;

/**
 * 实习/工作经验
 */
public class EditShiXiActivity extends BaseActivity {

    private Bundle bundle;
    private Button but_addGZSX;
    /**
     * Pull-to-refresh and load-more are switched off in onCreate because the whole list arrives in
     * one request.
     */
    private SlideitemListViewCompatWORK mListView;
    /**
     * Passed to the adapter at creation and afterwards only cleared, refilled or trimmed, never
     * reassigned, so handleMessage always changes the same list object the adapter received.
     */
    private List<PerworkexperienceSlideview> mDataList;//实体对象
    /**
     * Row index of the pending delete, set by DetaleDialog; it stays null until a delete is first
     * offered, which is why case 300 checks it.
     */
    private Integer jyID;
    /**
     * Read from the JLID extra; sent with every list request and forwarded to the editor on add
     * and edit.
     */
    private int jlId;// 简历id
    private MyWorkJingLiAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workeditgongzuo_detail_layout);
        titleBar();
        bundle = getIntent().getExtras();
        // The caller must supply extras; Bundle.getInt yields 0 when JLID is absent.
        jlId = bundle.getInt("JLID");
        but_addGZSX = (Button) findViewById(R.id.but_addGZSX);
        mListView = (SlideitemListViewCompatWORK) findViewById(R.id.myvillage_list);
        mListView.setRefreshable(false);
        mListView.setIsLoadMoreAble(false);
        mDataList = new ArrayList<PerworkexperienceSlideview>();
        adapter = new MyWorkJingLiAdapter(this, mDataList);
        mListView.setAdapter(adapter);
        // Initial load; every later refetch passes the same listid of 2.
        requestData(2);
        but_addGZSX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditShiXiActivity.this,
                        MyWorkResumeJingLiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("JLID", jlId);
                // lookeJY 1 opens the editor empty for a new entry, while the row click sends 2
                // along with the entry's fields.
                bundle.putInt("lookeJY", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 102);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(EditShiXiActivity.this,
                        MyWorkResumeJingLiActivity.class);
                Bundle bundle = new Bundle();
                // Item positions here are one ahead of mDataList indexes, so tapping the first
                // entry gives position 1 and reads index 0.
                bundle.putString("gsName",
                        mDataList.get(position - 1).getCompanyName());
                bundle.putString("gsPosition",
                        mDataList.get(position - 1).getPosition());
                bundle.putString("gsstartDate",
                        mDataList.get(position - 1).getStartDate());
                bundle.putString("gsenddate",
                        mDataList.get(position - 1).getEndDate());

                bundle.putString("gsDescription", mDataList.get(position - 1)
                        .getWorkDescription());
                bundle.putInt("gssalaryId",
                        mDataList.get(position - 1).getSalaryId());
                // The entry's workId travels under the eduID key.
                bundle.putInt("eduID",
                        mDataList.get(position - 1).getWorkId());
                bundle.putInt("lookeJY", 2);
                bundle.putInt("JLID", jlId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 102);
            }
        });
        // Only the "删除" action leads anywhere; the position from the adapter is used as an
        // mDataList index directly, without the minus one that row clicks need.
        adapter.setRemoveDonating(new MyWorkJingLiAdapter.DonatingRemove() {
            @Override
            public void onDonatingRemove(int position, String acrtion) {
                if (TextUtils.equals("删除", acrtion)) {
                    EditShiXiActivity.this.DetaleDialog(position);
                }
            }
        });

    }

    /**
     * 获取经历列表
     */
    private void requestData(final int listID) {
        // With no network the method returns without posting any message, so the list and the
        // progress state are left as they are.
        if (!NetState.isAvilable(this))
            return;
        new Thread(new Runnable() {

            @Override
            public void run() {
                RequestPerResumeDTO requestPerResumeDTO = new RequestPerResumeDTO();
                requestPerResumeDTO.setSuserId(application.getUserId_2());
                requestPerResumeDTO.setUserId(application.getUserId_2());
                requestPerResumeDTO.setDeviceId(application.getDeviceId_2());
                requestPerResumeDTO.setListid(listID);
                requestPerResumeDTO.setPersonlresumeid(jlId);

                System.out.println("requestPerResumeDTO---"
                        + requestPerResumeDTO.toString());
                // A null or empty reply is reported as the generic network error -100.
                String requestResult = requestByPost("http://api.example/yulu/listeduorwork.do",
                        encoder(requestPerResumeDTO));
                System.out.println("创建Listresult---" + requestResult);
                if (requestResult == null || "".equals(requestResult)) {
                    handler.sendEmptyMessage(-100);
                    return;
                }

                ResponsePerResumeDTO perResumeDTO = decoder(requestResult,
                        ResponsePerResumeDTO.class);
                // A resultCode of 1 alone does not mean a list: a non-null message is shown as
                // text (code 200), and only a null message hands the response over as data (code
                // 100); any other code or a failed decode gives -100.
                if (perResumeDTO != null
                        && perResumeDTO.getResultCode() == 1) {
                    Message msg = Message.obtain();
                    if (perResumeDTO.getMessage() != null) {
                        msg.obj = perResumeDTO.getMessage();
                        msg.what = 200;
                    } else {
                        msg.obj = perResumeDTO;
                        msg.what = 100;
                    }
                    handler.sendMessage(msg);

                } else {
                    handler.sendEmptyMessage(-100);
                }
            }
        }).start();
    }

    /**
     * 删除ID
     */
    private void detaleID(final int jy, final int jiID) {
        // Same silent return as requestData when offline.
        if (!NetState.isAvilable(this))
            return;
        new Thread(new Runnable() {

            @Override
            public void run() {
                RequestPerResumeDTO requestPerResumeDTO = new RequestPerResumeDTO();
                requestPerResumeDTO.setSuserId(application.getUserId_2());
                requestPerResumeDTO.setUserId(application.getUserId_2());
                requestPerResumeDTO.setDeviceId(application.getDeviceId_2());
                // DetaleDialog always passes 2 here.
                requestPerResumeDTO.setDeleorw(jy);
                // mDataList is read on this worker thread at index jiID, so the row must still be
                // at that index when the thread runs.
                requestPerResumeDTO.setEorwId(mDataList.get(jiID).getWorkId());
                String requestResult = requestByPost("http://api.example/yulu/delpeorpw.do",
                        encoder(requestPerResumeDTO));

                if (requestResult == null || "".equals(requestResult)) {
                    handler.sendEmptyMessage(-100);
                    return;
                }

                ResponsePerResumeDTO perResumeDTO = decoder(requestResult,
                        ResponsePerResumeDTO.class);
                if (perResumeDTO != null
                        && perResumeDTO.getResultCode() == 1) {
                    if (perResumeDTO.getResultCode() == 1) {
                        Message msg = new Message();
                        msg.obj = perResumeDTO;
                        // Code 300 carries the response, but the handler uses only jyID to find
                        // the row to drop.
                        msg.what = 300;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(-100);
                    }

                } else {
                    handler.sendEmptyMessage(-100);
                }
            }
        }).start();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes: -100 network or server failure, 200 server message text, 100 list data, 300
        // delete done.
        switch (msg.what) {
            case -100:
                showMsg("网络异常,请重试!");
                break;
            case 200:
                if (msg.obj != null) {
                    showMsg(msg.obj.toString());
                } else {
                    showMsg("网络错误，加载失败");
                }
                break;
            case 100:
                // The instanceof test also rejects a null obj, so the later null check on data
                // cannot fail.
                if (msg.obj != null && msg.obj instanceof ResponsePerResumeDTO) {
                    ResponsePerResumeDTO data = (ResponsePerResumeDTO) msg.obj;
                    // Clearing before refilling makes each fetch replace the list rather than
                    // append; an empty or missing worklist leaves it empty and shows 暂无数据.
                    mDataList.clear();
                    if (data != null && data.getWorklist() != null
                            && data.getWorklist().size() > 0) {
                        // Each Perworkexperience is copied field by field into the
                        // PerworkexperienceSlideview type that the list rows use.
                        for (Perworkexperience perworkexperience : data.getWorklist()) {
                            PerworkexperienceSlideview slideview = new PerworkexperienceSlideview();
                            slideview.setCompanyName(perworkexperience
                                    .getCompanyName());
                            slideview.setPosition(perworkexperience.getPosition());
                            slideview.setSalaryId(perworkexperience.getSalaryId());
                            slideview.setStartDate(perworkexperience
                                    .getStartDate());
                            slideview.setEndDate(perworkexperience.getEndDate());
                            slideview.setResumId(perworkexperience.getResumId());
                            slideview.setWorkId(perworkexperience.getWorkId());
                            slideview.setWorkDescription(perworkexperience
                                    .getWorkDescription());
                            mDataList.add(slideview);
                        }
                    }
                    if (mDataList.size() == 0) {
                        showMsg("暂无数据");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 300:
                showMsg("删除成功");
                if (jyID != null) {
                    int intValue = jyID;
                    // Unboxing to int makes List.remove pick the index overload; passing the
                    // Integer itself would call remove(Object) and look for an equal element
                    // instead.
                    mDataList.remove(intValue);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        // Runs after every code, including unknown ones, so any progress indicator is closed once
        // a reply arrives.
        dissmissProgress();
    }

    /**
     * 删除对话框
     */
    @SuppressLint("NewApi")
    private void DetaleDialog(final int id) {
        // Stored before the dialog shows so that the later case 300 knows which row was confirmed.
        jyID = id;
        // The positive button is labelled 取消 and only dismisses, while the negative one, labelled
        // 确定, starts the delete.
        AlertDialog alertDialog = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT).setMessage("\n确定删除这条教育背景吗\n")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        detaleID(2, id);
                    }
                }).create();
        alertDialog.show();
        // The buttons are looked up after show(), once the dialog's views exist.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                getResources().getColor(R.color.title_bg));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                getResources().getColor(R.color.title_bg));
    }

    /**
     * 请求从填写信息页返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                // Both RESULT_OK and 201 trigger a full refetch; any other result, such as a
                // cancel, leaves the list untouched.
                if (resultCode == RESULT_OK) {
                    requestData(2);
                } else if (resultCode == 201) {
                    requestData(2);
                }

                break;
        }
    }

    /**
     * 标题
     */
    private void titleBar() {
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("工作/实习经历");
        // 返回
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Result 502 is the same code the hardware back key returns in onKeyDown.
                setResult(502, intent);
                finish();
            }
        });

    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back mirrors the title-bar arrow, finishing with result 502.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                setResult(502, intent);
                finish();
                break;
        }

        return true;
    }

}
