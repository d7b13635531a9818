/*
 * Shows the poverty-relief funds menu and decides, from the user's role and from server-side
 * status, which feature screen to open. At creation it fires two background status queries, funds
 * and training, whose answers become short status labels. Taps on the three icons either route
 * straight to a role-specific approval screen or run a second query whose answer opens a feature
 * screen or shows a toast. Every network call runs on its own thread, builds a request from the
 * shared application's device, user and region ids, and reports back only as an integer code on
 * handler. handleMessage turns each code into a label change, a toast or a navigation, then always
 * dismisses the progress indicator.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestBerichApplyDTO;
import com.cysalio.mitenoapp.dto.RequestTrainApplyDTO;
import com.cysalio.mitenoapp.dto.RequestYuluFundsDTO;
import com.cysalio.mitenoapp.dto.ResponseBerichApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseTrainApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseYuluFundsDTO;
import com.cysalio.mitenoapp.entity.TrainPolicy;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.declare.money.moneymanagers.ManagersRainApply1Activity;
import com.cysalio.mitenoapp.declare.money.moneymanagers.ManagersRainVillageActivity;
import com.cysalio.mitenoapp.declare.zfdtr.BecomeActivity;
import com.cysalio.mitenoapp.declare.dqpx.ShortActivity;
import com.cysalio.mitenoapp.declare.money.RainMoneyActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Each status endpoint is queried by two near-identical methods: one fills a label at startup and
 * one acts on a tap, and they use separate message codes so handleMessage can tell them apart.
 */
public class TrainingAndrMoneyActivity extends BaseActivity {

    /**
     * Status labels: txt_dqpx holds training status, mone_txt funds status, txt_zfdtr the status
     * of the third feature; txt_title is the header.
     */
    private TextView txt_title, txt_dqpx, mone_txt, txt_zfdtr;
    private ImageView img_back,imgv_rainmoney,imgv_zfdtr,imgv_dqpx;
    /**
     * Copied from the application once in onCreate; all permission branches below test this cached
     * value, so a role change takes effect only after the activity is recreated.
     */
    private int role;

    /**
     * One listener is shared by all four clickable views and dispatches on view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.img_zyjypx:
                    // The analytics event is recorded before the role check, so taps from roles
                    // that are refused are counted too.
                    MobclickAgent.onEvent(TrainingAndrMoneyActivity.this, "1002");
                    // Roles 7 and 8 go through a live funds status query; roles 0 to 4 and role 5
                    // go straight to two different approval screens without any query; every other
                    // role, for example 6, only gets a refusal toast.
                    if (role == 7 || role == 8) {
                        MoneyGoto();
                    } else if (role == 0 || role == 1 || role == 2 || role == 3|| role==4) {
                        // Both approval routes pass the same table and title extras and differ
                        // only in the target activity.
                        Intent intent1 = new Intent(TrainingAndrMoneyActivity.this, ManagersRainApply1Activity.class);
                        intent1.putExtra("table","RainMoney");
                        intent1.putExtra("title","资金审批");
                        startActivity(intent1);
                    }else if(role ==5){
                        Intent intent1 = new Intent(TrainingAndrMoneyActivity.this, ManagersRainVillageActivity.class);
                        intent1.putExtra("table","RainMoney");
                        intent1.putExtra("title","资金审批");
                        startActivity(intent1);
                    }else {
                        // Also reached for negative roles or roles above 8.
                        showMsg("没有该权限！");
                    }

                    break;
                case R.id.imgv_zfdtr:
                    // Unlike the other two icons there is no role check here: every role triggers
                    // the status query.
                    becomeRichActivity();
                    break;
                case R.id.imgv_dqpx:
                    // Training entry is limited to roles 7 and 8; the status query in permissions
                    // decides whether the screen actually opens.
                    MobclickAgent.onEvent(TrainingAndrMoneyActivity.this, "1014");
                    if (role == 7 || role == 8) {
                        permissions();
                    } else {
                        showMsg("没有权限！");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainmoney_layout);
        // Read before any view is set up, because the visibility logic further down depends on it.
        role = application.getRole();
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_dqpx = (TextView) findViewById(R.id.txt_dqpx);
        mone_txt = (TextView) findViewById(R.id.mone_txt);
        txt_zfdtr = (TextView) findViewById(R.id.txt_zfdtr);
        txt_title.setText(" 扶贫资金");
        img_back = (ImageView) findViewById(R.id.img_back);
        imgv_rainmoney = (ImageView) findViewById(R.id.img_zyjypx);
        imgv_zfdtr = (ImageView) findViewById(R.id.imgv_zfdtr);
        imgv_dqpx = (ImageView) findViewById(R.id.imgv_dqpx);
        // All four views share the listener declared above, which switches on the view id.
        img_back.setOnClickListener(listener);
        imgv_rainmoney.setOnClickListener(listener);
        imgv_zfdtr.setOnClickListener(listener);
        imgv_dqpx.setOnClickListener(listener);

        // Only roles 7 and 8 see the status labels
        if (role == 7 || role == 8) {
        } else {
            // Only the labels are hidden; MoneyGo and permissionsGo below still run and set text
            // on them for every role.
            txt_dqpx.setVisibility(View.GONE);
            mone_txt.setVisibility(View.GONE);
        }
        // Two independent requests start here, each on its own thread, so their replies can reach
        // handleMessage in either order; each updates a different label.
        MoneyGo();
        permissionsGo();
    }

    /**
     * 获取自封当土肥状态
     */
    public void becomeRich() {
        // With no network the method returns before showProgress, so no progress indicator is
        // shown and no message is ever sent.
        if (!NetState.isAvilable(this)) {
            return;
        }
        showProgress();
        // The request is done off the UI thread; the only way back is a code sent on handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBerichApplyDTO berichApplyDTO = new RequestBerichApplyDTO();
                // The request carries only the device and user ids, with no region id, unlike the
                // training and funds queries.
                berichApplyDTO.setDeviceId(application.getDeviceId_2());
                berichApplyDTO.setUserId(application.getUserId_2());

                     // The DTO is serialized by encoder and sent as the POST body; a null result
                     // means the request produced no response text.
                     String data= encoder(berichApplyDTO);
                String result = requestByPost("http://app.service.example/yulu/datesetforBerichapply.do", data);

                if (result != null) {
                    ResponseBerichApplyDTO berichApplyDTO1 = parserJson(result, ResponseBerichApplyDTO.class);
                    if (berichApplyDTO1 != null && berichApplyDTO1.getResultCode() == 1) {
                        // tstate -1, 0, 1 and 2 map to 401 to 404, and any other value, for
                        // example 3, falls through to 405; the tp payload rides along in obj only
                        // for 0 and 2, and the label update ignores it.
                        if (berichApplyDTO1.getTstate() == -1) {
                            handler.sendEmptyMessage(401);
                        } else if (berichApplyDTO1.getTstate() == 0) {

                            //已经开通
                            Message mes = new Message();
                            mes.obj = berichApplyDTO1.getTp();
                            mes.what = 402;
                            handler.sendMessage(mes);
                        } else if (berichApplyDTO1.getTstate() == 1) {
                            handler.sendEmptyMessage(403);
                        } else if (berichApplyDTO1.getTstate() == 2) {
                            Message mes = new Message();
                            mes.obj = berichApplyDTO1.getTp();
                            mes.what = 404;
                            handler.sendMessage(mes);
                        } else {
                            handler.sendEmptyMessage(405);
                        }
                    } else {
                        // Sent when the reply cannot be parsed or resultCode is anything other
                        // than 1.
                        handler.sendEmptyMessage(-103);
                    }
                }
            }
        }).start();
    }

    /**
     * 点击自封当土肥按钮
     */
    public void becomeRichActivity() {
        // Same endpoint and request as becomeRich, but the codes 406 to 410 tell handleMessage to
        // act on the tap rather than update a label.
        if (!NetState.isAvilable(this)) {
            return;
        }
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request body is built on the worker thread from the application's ids.
                RequestBerichApplyDTO berichApplyDTO = new RequestBerichApplyDTO();
                berichApplyDTO.setDeviceId(application.getDeviceId_2());
                berichApplyDTO.setUserId(application.getUserId_2());

                    String data= encoder(berichApplyDTO);
                String result = requestByPost("http://app.service.example/yulu/datesetforBerichapply.do", data);

                // Unlike becomeRich, a null result here is also reported as -103, so the user
                // always gets feedback.
                if (result != null) {
                    ResponseBerichApplyDTO berichApplyDTO1 = parserJson(result, ResponseBerichApplyDTO.class);
                    if (berichApplyDTO1 != null && berichApplyDTO1.getResultCode() == 1) {
                        if (berichApplyDTO1.getTstate() == -1) {   //未开通
                            handler.sendEmptyMessage(406);
                        } else if (berichApplyDTO1.getTstate() == 0) {    //已开通(可以点击)
                            Message mes = new Message();
                            mes.obj = berichApplyDTO1.getTp();
                             // 407, 409 and 410 all open BecomeActivity; only 410 also marks the
                             // screen as timed out.
                             mes.what =407;
                            handler.sendMessage(mes);
                        } else if (berichApplyDTO1.getTstate() == 1) {     //未开始
                        handler.sendEmptyMessage(408);
                        } else if(berichApplyDTO1.getTstate() == 2) {
                            Message mes = new Message();
                            mes.obj = berichApplyDTO1.getTp();
                            mes.what = 409;
                            handler.sendMessage(mes);
                        }else {   //已结束
                            // Every tstate other than -1, 0, 1 or 2 lands here with the tp
                            // payload, so any unknown state opens the screen in timed-out mode
                            // rather than showing an error.
                            Message mes = new Message();
                            mes.obj = berichApplyDTO1.getTp();
                            mes.what = 410;
                            handler.sendMessage(mes);
                        }
                    } else {
                        handler.sendEmptyMessage(-103);

                    }
                } else {
                    handler.sendEmptyMessage(-103);
                }
            }
        }).start();
    }


    /**
     * Startup training status query; it sends -11, 10, 11, 12 or -13, which only change the text
     * of txt_dqpx.
     */
    public void permissionsGo(){
        if (!NetState.isAvilable(this)) {
            return;
        }
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestTrainApplyDTO requestTrainApplyDTO = new RequestTrainApplyDTO();
                // The training and funds queries include the region id; the becomeRich queries do
                // not.
                requestTrainApplyDTO.setRegionId(application.getRegionId());
                requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
                requestTrainApplyDTO.setUserId(application.getUserId_2());

                String data = encoder(requestTrainApplyDTO);

                String result = requestByPost("http://app.service.example/yulu/dateset.do", data);
                if (result != null) {
                    ResponseTrainApplyDTO responseTrainApplyDTO = parserJson(result, ResponseTrainApplyDTO.class);
                    if (responseTrainApplyDTO != null && responseTrainApplyDTO.getResultCode() == 1) {
                        // Example: tstate 1 sends 11 and the label reads not started; tstate 5
                        // falls into the last branch and sends -13.
                        if (responseTrainApplyDTO.getTstate() == -1) {
                            handler.sendEmptyMessage(-11);
                        } else if (responseTrainApplyDTO.getTstate() == 0) {

                            //已经开通
                            handler.sendEmptyMessage(10);
                        } else if (responseTrainApplyDTO.getTstate() == 1) {
                            handler.sendEmptyMessage(11);
                        } else if (responseTrainApplyDTO.getTstate() == 2) {
                            handler.sendEmptyMessage(12);
                        } else {
                            handler.sendEmptyMessage(-13);
                        }
                    } else {
                        // Covers both an unparsable reply and a resultCode other than 1; a missing
                        // reply is handled by the else below.
                        handler.sendEmptyMessage(-103);
                    }
                } else {
                    handler.sendEmptyMessage(-103);
                }
            }
        }).start();

    }

    /*
       权限开通
     */
    public void permissions() {
        // Tap-time training query, reached only for roles 7 and 8; same request as permissionsGo
        // but with action codes.
        if (!NetState.isAvilable(this)) {
            return;
        }
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestTrainApplyDTO requestTrainApplyDTO = new RequestTrainApplyDTO();
                requestTrainApplyDTO.setRegionId(application.getRegionId());
                requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
                requestTrainApplyDTO.setUserId(application.getUserId_2());

                String data = encoder(requestTrainApplyDTO);

                    // Same endpoint as permissionsGo, so both methods read the same tstate values.
                    String result = requestByPost("http://app.service.example/yulu/dateset.do", data);
                if (result != null) {
                    ResponseTrainApplyDTO responseTrainApplyDTO = parserJson(result, ResponseTrainApplyDTO.class);
                    if (responseTrainApplyDTO != null && responseTrainApplyDTO.getResultCode() == 1) {
                        // Here -110 means tstate -1, which handleMessage shows as a
                        // wait-for-application-time toast; 110 means tstate 1 and -130 any other
                        // unlisted state.
                        if (responseTrainApplyDTO.getTstate() == -1) {
                            handler.sendEmptyMessage(-110);   //未开通
                        } else if (responseTrainApplyDTO.getTstate() == 0) {

                            //已经开通
                            Message mes = new Message();
                            // The tp payload is passed as obj; handleMessage only reads it when it
                            // is a TrainPolicy.
                            mes.obj = responseTrainApplyDTO.getTp();
                            mes.what = 100;
                            handler.sendMessage(mes);
                        } else if (responseTrainApplyDTO.getTstate() == 1) {     //未开始
                            handler.sendEmptyMessage(110);
                        } else if(responseTrainApplyDTO.getTstate() ==2){
                            Message mes = new Message();
                            mes.obj = responseTrainApplyDTO.getTp();
                            mes.what = 120;
                            handler.sendMessage(mes);
                        }else {
                            handler.sendEmptyMessage(-130);
                        }
                    } else {
                        handler.sendEmptyMessage(-103);
                    }
                } else {
                    handler.sendEmptyMessage(-103);
                }
            }
        }).start();
    }

    /**
     * 获取资金申请状态
     */

    private void MoneyGo(){
        // Startup funds status query; its three outcomes only set the text of mone_txt.
        if (!NetState.isAvilable(this)) {
            return;
        }
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestYuluFundsDTO requestTrainApplyDTO = new RequestYuluFundsDTO();
                requestTrainApplyDTO.setRegionId(application.getRegionId());
                requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
                requestTrainApplyDTO.setUserId(application.getUserId_2());

                String data = encoder(requestTrainApplyDTO);

                // The same endpoint serves MoneyGoto; only the codes sent back differ.
                String result = requestByPost("http://app.service.example/yulu/getEndtime.do", data);
                if (result != null) {
                    ResponseYuluFundsDTO dto = parserJson(result, ResponseYuluFundsDTO.class);
                    if (dto != null && dto.getResultCode() == 1) {
                        // Only astate 0 and 1 are matched exactly; every other value, for example
                        // 2 or -1, is treated as the third state and sends -203.
                        if (dto.getAstate() == 0) {
                            handler.sendEmptyMessage(-201);   //未开始
                        } else if (dto.getAstate() == 1) {    //申请中
                            handler.sendEmptyMessage(-202);
                        } else {
                            handler.sendEmptyMessage(-203);    //审核中
                        }
                    } else {
                        handler.sendEmptyMessage(-103);
                    }
                } else {
                    handler.sendEmptyMessage(-103);
                }
            }
        }).start();
    }

    /**
     * 点击按钮显示资金状态
     */
    private void MoneyGoto(){
        // Tap-time funds query for roles 7 and 8; answers become a toast or a RainMoneyActivity
        // launch.
        if (!NetState.isAvilable(this)) {
            return;
        }
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request is built exactly as in MoneyGo.
                RequestYuluFundsDTO requestTrainApplyDTO = new RequestYuluFundsDTO();
                requestTrainApplyDTO.setRegionId(application.getRegionId());
                requestTrainApplyDTO.setDeviceId(application.getDeviceId_2());
                requestTrainApplyDTO.setUserId(application.getUserId_2());

                String data = encoder(requestTrainApplyDTO);

                String result = requestByPost("http://app.service.example/yulu/getEndtime.do", data);
                if (result != null) {
                    ResponseYuluFundsDTO dto = parserJson(result, ResponseYuluFundsDTO.class);
                    if (dto != null && dto.getResultCode() == 1) {
                        // The code order is reversed relative to MoneyGo: astate 0 sends -303, 1
                        // sends -302 and anything else -301, so the two sets never overlap.
                        if (dto.getAstate() == 0) {
                            handler.sendEmptyMessage(-303);   //未开始
                        } else if (dto.getAstate() == 1) {    //申请中
                            handler.sendEmptyMessage(-302);
                        } else {
                            handler.sendEmptyMessage(-301);    //审核中
                        }
                    } else {
                        handler.sendEmptyMessage(-103);
                    }
                } else {
                    handler.sendEmptyMessage(-103);
                }
            }
        }).start();
    }

    /**
     * Receives every code sent by the worker threads above; label codes, toast codes and
     * navigation codes share one switch.
     */
    @Override
    protected void handleMessage(Message msg) {
        // Codes are grouped by source: 401 to 405 and 406 to 410 from the two becomeRich queries,
        // -11 to 12 from permissionsGo, -130 to 120 from permissions, -203 to -201 from MoneyGo,
        // -303 to -301 from MoneyGoto and -103 for any failed reply.
        switch (msg.what) {
            case 402:
                txt_zfdtr.setText("已开通");
                break;
            case 401:
                txt_zfdtr.setText("未开通");
                break;
            case 403:
                txt_zfdtr.setText("未开始");
                break;
            case 404:
                txt_zfdtr.setText("申请中");
                break;
            case 405:
                txt_zfdtr.setText("时间已过");
                break;
            case 406:
                showMsg("未开通");
                // Codes -11, 10, 11, 12 and -13 only relabel the training status; they never
                // navigate.
                break;
            case -11:
                txt_dqpx.setText("未开通");
                break;
            case 10:
                txt_dqpx.setText("已开通");
                break;
            case 11:
                txt_dqpx.setText("未开始");
                break;
            case 12:
                txt_dqpx.setText("申请中");
                break;
            case -13:
                txt_dqpx.setText("培训已结束 ");
                break;
            case -110:
                showMsg("未到申请时间,请耐心等待");
                break;
            case 100:
                // Codes 100 and 120, meaning training tstate 0 or 2, both open ShortActivity with
                // identical extras.
                Intent intent = null;
                intent = new Intent(TrainingAndrMoneyActivity.this, ShortActivity.class);

                String policyDesc = "";
                // instanceof is false for null, so a missing or differently typed payload leaves
                // the description as the empty string set just above.
                if(msg.obj!=null && msg.obj instanceof TrainPolicy){
                    TrainPolicy p = (TrainPolicy) msg.obj;
                    policyDesc = p.getPolicyDesc();
                }

                // Whether the description is null, empty or missing, the extra is always present,
                // so the receiver never sees a null policyDesc from this screen.
                if (policyDesc != null && !"".equals(policyDesc)) {
                    intent.putExtra("policyDesc", policyDesc);
                } else {
                    intent.putExtra("policyDesc", "");
                }

                startActivity(intent);
                break;
            case 110:
                showMsg("没有在培训时间请等待");
                break;
            case 120:
                Intent intent2 = null;
                intent2 = new Intent(TrainingAndrMoneyActivity.this, ShortActivity.class);

                String policyDesc2 = "";
                if(msg.obj!=null && msg.obj instanceof TrainPolicy){
                    TrainPolicy p = (TrainPolicy) msg.obj;
                    policyDesc2 = p.getPolicyDesc();
                }
                if (policyDesc2 != null && !"".equals(policyDesc2)) {
                    intent2.putExtra("policyDesc", policyDesc2);
                } else {
                    intent2.putExtra("policyDesc", "");
                }

                startActivity(intent2);
                break;
            case -130:
                showMsg("培训时间已过请等待");
                break;
            // Codes 407, 409 and 410 open BecomeActivity; the description is extracted the same
            // way as for ShortActivity.
            case 407:
                Intent intent4 = null;
                intent4 = new Intent(TrainingAndrMoneyActivity.this, BecomeActivity.class);

                String Desc2 = "";
                if(msg.obj!=null && msg.obj instanceof TrainPolicy){
                    TrainPolicy p = (TrainPolicy) msg.obj;
                    Desc2 = p.getPolicyDesc();
                }

                if (Desc2 != null && !"".equals(Desc2)) {
                    intent4.putExtra("policyDesc", Desc2);
                } else {
                    intent4.putExtra("policyDesc", "");
                }

                startActivity(intent4);
                break;
            case 408:    //未开始
                showMsg("未开始");
                break;
            case 409:
                Intent intent5 = null;
                intent5 = new Intent(TrainingAndrMoneyActivity.this, BecomeActivity.class);

                String Desc3 = "";
                if(msg.obj!=null && msg.obj instanceof TrainPolicy){
                    TrainPolicy p = (TrainPolicy) msg.obj;
                    Desc3 = p.getPolicyDesc();
                }

                if (Desc3 != null && !"".equals(Desc3)) {
                    intent5.putExtra("policyDesc", Desc3);
                } else {
                    intent5.putExtra("policyDesc", "");
                }

                startActivity(intent5);
                break;
            case 410:
                Intent intent6 = null;
                intent6 = new Intent(TrainingAndrMoneyActivity.this, BecomeActivity.class);

                String Desc4 = "";
                if(msg.obj!=null && msg.obj instanceof TrainPolicy){
                    TrainPolicy p = (TrainPolicy) msg.obj;
                    Desc4 = p.getPolicyDesc();
                }

                // notimeout is set to timeout in both branches, so only policyDesc depends on the
                // payload.
                if (Desc4 != null && !"".equals(Desc4)) {
                    intent6.putExtra("policyDesc", Desc4);
                    intent6.putExtra("notimeout", "timeout");
                } else {
                    intent6.putExtra("policyDesc", "");
                    intent6.putExtra("notimeout", "timeout");
                }

                startActivity(intent6);
                break;
            // Funds status labels from MoneyGo: astate 0 gives -201, 1 gives -202 and anything
            // else -203.
            case -203:    //审核中
                mone_txt.setText("审核中");
                break;
            case -202:   //申请中
                mone_txt.setText("申请中");
                break;
            case -201:   //未开始
                mone_txt.setText("未开始");
                break;
            case -303:    //未开始
                showMsg("申请时间未开始！");
                break;
            case -302:
                // astate 1 opens the funds screen with notimeback set to timego; astate values
                // other than 0 or 1 reach -301 below and pass timeback instead.
                Intent intent3 = new Intent(TrainingAndrMoneyActivity.this, RainMoneyActivity.class);
                intent3.putExtra("table", "RainMoney");
                intent3.putExtra("title", "资金审批");
                intent3.putExtra("notimeback", "timego");
                startActivity(intent3);
                break;
            case -301:   //审核中
                Intent intent13 = new Intent(TrainingAndrMoneyActivity.this, RainMoneyActivity.class);
                intent13.putExtra("table", "RainMoney");
                intent13.putExtra("title", "资金审批");
                intent13.putExtra("notimeback", "timeback");
                startActivity(intent13);
                break;
            // Shared by every query whenever the reply is unusable.
            case -103:
                showMsg("网络异常，请重试！");
                break;

        }
        // Runs after every message, including codes matched by no case, so any reply from a worker
        // thread ends the progress display.
        dissmissProgress();
    }

    /**
     * Analytics session tracking is paired with onPause so time spent on this screen is recorded.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // The super call runs before the analytics pause is recorded, mirroring onResume.
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
