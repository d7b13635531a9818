/*
 * Shows the details of one course sign-in record and then looks up, over the network, whether the
 * person and any proxy signer are on file. onCreate reads the CourseLog extra and renders every
 * field at once; the on-file labels start blank. isCreate then posts the person's ID number on a
 * worker thread and reports back through handler with message 666 or 404. handleMessage stores the
 * answer in isDang and calls isSelfSign, which, for a proxy sign-in, starts isSignDang to look up
 * the signer's role by phone (667 or 405). The views must exist before any response arrives, so
 * initOncreate runs before isCreate.
 */
package com.cysalio.mitenoapp.carve.course;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestLoginNameDTO;
import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseLoginNameDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.utils.NetState;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述: 课程签到人员详情 <br>
 */
public class CourseMSignDetailActivity extends BaseActivity {

    private TextView t_dang, t_isSelf, t_signPhone, t_signName, t_signdang; // 是否在档：在档:是、否
    private CourseLog courseLog;
    /**
     * Taken from the record's iDKey; shown as the ID card number and sent as the user idkey in
     * isCreate.
     */
    private String reIDCard = "";
    /**
     * Starts empty, so the first render in initOncreate shows a blank value; handleMessage fills
     * it with 是 or 否 once isCreate answers.
     */
    private String isDang = ""; // 是否在档
    /**
     * Filled only by the 667 response from isSignDang; it stays empty for self sign-ins or when
     * the signer phone is missing.
     */
    private String isSignDang = ""; // 签到是否在档
    /**
     * Read by the isSignDang worker thread as the login name, so it must be set before that
     * request starts, which isSelfSign does.
     */
    private String signPhone = ""; // 代签人手机号码
    /**
     * Overwritten from the record in onCreate; any value other than 0 or 1 falls into the 数据异常
     * branches.
     */
    private int intIsSelf = 1; // 是否本人签到 0：代签 1：本人


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_msign_detail_layout);

        // Requires extras with key courselog holding a CourseLog, as CourseMSignListActivity
        // supplies; getExtras() returns null when the intent has no extras, which would throw
        // here.
        courseLog = (CourseLog) getIntent().getExtras().get("courselog");
        reIDCard = courseLog.getiDKey();

        intIsSelf = courseLog.getIsSelf();
        // Must run before isCreate, because response handling writes to t_dang and t_signdang,
        // which are only assigned in initOncreate.
        initOncreate();
        isCreate();
    }

    private void initOncreate() {
        TextView mTitle = (TextView) findViewById(R.id.txt_title);
        mTitle.setText("签到人详情");
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);

        TextView txt_continue = (TextView) findViewById(R.id.txt_cl_reName);// 姓名
        TextView txt_phoneNum = (TextView) findViewById(R.id.txt_cl_rePhone);// 电话号码
        TextView txt_idCard = (TextView) findViewById(R.id.txt_cl_iDKey); // 身份证号
        t_dang = (TextView) findViewById(R.id.txt_cl_dang); // 是否在档：在档:是、否
        t_isSelf = (TextView) findViewById(R.id.txt_cl_isSelf); // 是否本人 ：是、否
        t_signPhone = (TextView) findViewById(R.id.txt_cl_signPhone); // 代签人手机号码
        t_signName = (TextView) findViewById(R.id.txt_cl_signName); // 代签人姓名
        t_signdang = (TextView) findViewById(R.id.txt_cl_dang2); // 签到是否在档
        TextView txt_reAddress = (TextView) findViewById(R.id.txt_cl_reAddress);// 签到地址
        TextView txt_reDate = (TextView) findViewById(R.id.txt_cl_reDate);// 签到时间
        TextView txt_isUse = (TextView) findViewById(R.id.txt_cl_isUse);// 是否有用
        TextView txt_isGrasp = (TextView) findViewById(R.id.txt_cl_isGrasp);// 是否掌握
        TextView txt_isSatisfaction = (TextView) findViewById(R.id.txt_cl_isSatisfaction);// 是否满意
        TextView txt_teacherLevel = (TextView) findViewById(R.id.txt_cl_teacherLevel);// 老师水平

        txt_continue.setText("姓        名:" + courseLog.getReName());
        txt_phoneNum.setText("手  机  号:" + courseLog.getRePhone());
        txt_idCard.setText("身  份  证:" + reIDCard);
        t_dang.setText("是否在档:" + isDang);

        // For a proxy sign-in (0), the signer's own name and phone are shown. For a self sign-in
        // (1), the person is the signer, so their name, phone and on-file status are reused.
        if (intIsSelf == 0) {
            t_isSelf.setText("是否本人:" + "否");
            t_signName.setText("代  签  人:" + courseLog.getSignName());
            signPhone = courseLog.getSignPhone();
            t_signPhone.setText("代签人手机号:" + signPhone);
            t_signdang.setText("是否在档:" + isSignDang);
        } else if (intIsSelf == 1) {
            t_isSelf.setText("是否本人:" + "是");
            t_signName.setText("代  签  人:" + courseLog.getReName());
            t_signPhone.setText("代签人手机号:" + courseLog.getRePhone());
            t_signdang.setText("是否在档:" + isDang);
        } else {
            t_isSelf.setText("是否本人:" + "数据异常！");
        }

        // "".equals is false for null, so the null check still runs; a null address shows an empty
        // value rather than the text null.
        if (!"".equals(courseLog.getReAddress())
                && courseLog.getReAddress() != null) {
            txt_reAddress.setText("签到地址:" + courseLog.getReAddress());
        } else {
            txt_reAddress.setText("签到地址:" + "");
        }

        // getReDate is treated as seconds since the epoch and scaled to milliseconds. For example,
        // 86400 becomes 86400000 ms, one day after the epoch, formatted in the device's default
        // time zone.
        txt_reDate.setText("签到日期:"
                + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                .format(new Date(courseLog.getReDate() * 1000)));

        // Each of the four ratings maps 1, 2 and 3 to a label; any other value, such as 0, keeps
        // 未评价.
        String isUse = "未评价";
        switch (courseLog.getIsUse()) {
            case 1:
                isUse = "有用";
                break;
            case 2:
                isUse = "一般";
                break;
            case 3:
                isUse = "没用";
                break;

            default:
                break;
        }
        txt_isUse.setText("是否有用:" + isUse);

        String isGrasp = "未评价";
        switch (courseLog.getIsGrasp()) {

            case 1:
                isGrasp = "完全掌握";
                break;
            case 2:
                isGrasp = "部分掌握";
                break;
            case 3:
                isGrasp = "完全没掌握";
                break;

            default:
                break;
        }
        txt_isGrasp.setText("是否掌握:" + isGrasp);

        String isSatisfaction = "未评价";
        switch (courseLog.getIsSatisfaction()) {
            case 1:
                isSatisfaction = "满意";
                break;
            case 2:
                isSatisfaction = "基本满意";
                break;
            case 3:
                isSatisfaction = "不满意";
                break;

            default:
                break;
        }
        txt_isSatisfaction.setText("是否满意:" + isSatisfaction);

        String teacherLevel = "未评价";
        switch (courseLog.getTeacherLevel()) {
            case 1:
                teacherLevel = "好";
                break;
            case 2:
                teacherLevel = "一般";
                break;
            case 3:
                teacherLevel = "差";
                break;
            default:
                break;
        }
        txt_teacherLevel.setText("讲师水平:" + teacherLevel);
    }

    /**
     * Only the back image registers this listener, so the one case closes the activity.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;

            }
        }
    };

    /**
     * 是否代签的判断：是否在档
     */
    private void isSelfSign() {
        // Runs only after the 666 response has set isDang. For a proxy sign-in, it re-reads the
        // signer phone and starts the role lookup; for a self sign-in, it just copies the person's
        // status onto the signer label.
        if (intIsSelf == 0) {

            signPhone = courseLog.getSignPhone();
            t_signdang.setText("是否在档:" + isSignDang);
            // An empty or null phone stops here with a message, so no lookup is sent and
            // isSignDang stays empty.
            if ("".equals(signPhone) || signPhone == null) {
                showMsg("代签人手机号错误");

            } else {
                isSignDang();
            }
        } else if (intIsSelf == 1) {
            t_signdang.setText("是否在档:" + isDang);
        } else {
            t_isSelf.setText("是否本人:" + "数据异常！");
        }
    }

    /**
     * 网络获取：是否在档
     */
    private void isCreate() {
        // Without a network the request is skipped silently, and both on-file labels keep their
        // blank values.
        if (!NetState.isAvilable(this)) {
            return;
        }

        // Views are never touched on this worker thread; the outcome is only posted to handler.
        new Thread(new Runnable() {
            public void run() {
                RequestUserDTO requestUserDTO = new RequestUserDTO();
                requestUserDTO.setDeviceId(application.getDeviceId_2());
                requestUserDTO.setUserId(application.getUserId_2());

                SysUser user = new SysUser();
                user.setIdkey(reIDCard);
                requestUserDTO.setUser(user);
                String result = requestByPost("http://app.server.example/yulu/isCreate.do",
                        encoder(requestUserDTO));

                // A null or empty response and any resultCode other than 1 both end as message
                // 404.
                if ("".equals(result) || result == null) {
                    handler.sendEmptyMessage(404);
                } else {
                    ResponseUserDTO res_UserDTO = parserJson(result,
                            ResponseUserDTO.class);
                    if (res_UserDTO.getResultCode() == 1) {

                        Message message = new Message();
                        message.obj = res_UserDTO;
                        message.what = 666;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(404);
                    }

                }
            }
        }).start();
    }

    /**
     * 功能描述: 网络获取代签人的角色，判断是否在档
     *
     * @return void
     */
    private void isSignDang() {

        if (!NetState.isAvilable(this)) {
            return;
        }

        new Thread(new Runnable() {
            public void run() {
                RequestLoginNameDTO requestLoginNameDTO = new RequestLoginNameDTO();
                requestLoginNameDTO.setDeviceId(application.getDeviceId_2());
                requestLoginNameDTO.setUserId(application.getUserId_2());
                // The proxy signer's phone is sent as the login name for the role lookup.
                requestLoginNameDTO.setLoginname(signPhone);

                String result = requestByPost("http://app.server.example/yulu/getRoleID.do",
                        encoder(requestLoginNameDTO));

                if ("".equals(result) || result == null) {
                    // Failures post 405, which only shows a message and leaves the signer label
                    // unchanged.
                    handler.sendEmptyMessage(405);
                } else {
                    ResponseLoginNameDTO res_LoginNameDTO = parserJson(
                            result, ResponseLoginNameDTO.class);
                    if (res_LoginNameDTO.getResultCode() == 1) {

                        Message message = new Message();
                        message.obj = res_LoginNameDTO;
                        message.what = 667;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(405);
                    }
                }
            }
        }).start();
    }


    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The progress indicator is hidden on every message, whichever request produced it.
        dissmissProgress();// 隐藏进度条

        if (msg.what == 666) {

            if (msg.obj instanceof ResponseUserDTO) {
                ResponseUserDTO res_UserDTO = (ResponseUserDTO) msg.obj;

                // Both branches call isSelfSign, so the signer's label is settled only after the
                // person's own status is known.
                if (res_UserDTO.isCreateCard()) {
                    isDang = "是";
                    t_dang.setText("是否在档:" + isDang);
                    isSelfSign();

                } else {
                    isDang = "否";
                    t_dang.setText("是否在档:" + isDang);
                    isSelfSign();
                }

            }
        } else if (msg.what == 667) {

            if (msg.obj instanceof ResponseLoginNameDTO) {
                ResponseLoginNameDTO res_LoginNameDTO = (ResponseLoginNameDTO) msg.obj;
                // A roleid of 7 counts as on file; any other value counts as not.
                if (res_LoginNameDTO.getRoleid() == 7) {
                    isSignDang = "是";
                } else {
                    isSignDang = "否";
                }
                t_signdang.setText("是否在档:" + isSignDang);
            }
        } else if (404 == msg.what) {
            showMsg("网络故障,数据处理异常");
            // Only the field changes here; t_dang keeps the text it already shows.
            isDang = "网络故障,数据未处理";

        } else if (405 == msg.what) {
            showMsg("网络故障");
        }
    }

}
