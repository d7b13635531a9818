/*
 * Builds a screen for reporting a post or user, as the file's own comment says: it loads report
 * types from the server, lets the user pick one, and then sends the report. onCreate reads the
 * reported target's name, id and content number from the intent extras and starts a background
 * request for the types. The decoded reply reaches handleMessage as code 200, which fills
 * list_Report and builds a radio group of up to eleven choices. Picking a choice stores its text
 * and type id. The confirm button turns that id into an int and opens a confirmation dialog. Its
 * positive button starts a second background request, whose reply comes back as code 400.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.dto.RequestReportDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestReportTypeDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseReportDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseReportTypeDTO;
import com.cysalio.mitenoapp.aixinbang.entity.Report;
import com.cysalio.mitenoapp.aixinbang.entity.ReportType;
import com.cysalio.mitenoapp.widget.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 详情页 举报上传
 */

public class LoveGroupReportActivity extends BaseActivity {

    private int defaultSelection = 1;

    private LinearLayout layout_report;// 举报布局填充容器
    /**
     * Filled only by addAll when a code 200 reply arrives. A second 200 reply would add the types
     * again, after the first batch.
     */
    private List<ReportType> list_Report;// 请求回来的举报集合

    /**
     * Holds the checked type ids from initPageReport with no separator between them. For example,
     * checking id 3 and then id 5 gives "35".
     */
    private StringBuilder sb;// 报单复选
    private String reportName = "";// 选中的值保存
    /**
     * Set as a string from the chosen radio button's tag. It stays empty until a choice is made,
     * and the confirm button checks for that.
     */
    private String reportId = "";// 选中Id

    private EditText edt_desc;// 举报编辑框

    private Button but_queren, but_quxiao;// 举报确认/取消

    private Bundle bundle;
    /**
     * Copied from the intent extras in onCreate and sent with the report as reportedName,
     * reportedContentId and reportedId.
     */
    String IdName, LoveNo, idNameId;

    /**
     * Assigned only in initPageReport2, which runs when the types arrive. initPageReport reads it
     * without setting it.
     */
    private LayoutInflater inflater;
    /**
     * Type id parsed from reportId when confirm is pressed. The save thread later reads it as
     * rtId.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lovegroup_report_detail);

        // Keeps the soft keyboard hidden when the screen opens, even though edt_desc is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        TextView textView = (TextView) findViewById(R.id.txt_title);
        textView.setText("举报");
        ImageView imgback = (ImageView) findViewById(R.id.img_back);
        imgback.setOnClickListener(listener);
        list_Report = new ArrayList<ReportType>();

        layout_report = (LinearLayout) findViewById(R.id.reportLayout_content);
        but_queren = (Button) findViewById(R.id.but_queren);
        but_queren.setOnClickListener(listener);
        but_quxiao = (Button) findViewById(R.id.but_quxiao);
        but_quxiao.setOnClickListener(listener);
        edt_desc = (EditText) findViewById(R.id.edt_report_oth);
        // The extras under idName, idNameId and LoveNo are only stored here and later copied into
        // the Report.
        bundle = getIntent().getExtras();
        IdName = bundle.getString("idName");
        idNameId = bundle.getString("idNameId");
        LoveNo = bundle.getString("LoveNo");

        // No choices can be shown until this request's code 200 message has been handled.
        initData_reportType_find();

    }

    // 初始化查询举报类型数据
    private void initData_reportType_find() {
        // Runs the network call off the main thread. Each outcome is sent to handler as a message
        // code, and handleMessage makes the UI changes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestReportTypeDTO reportTypeDTO = new RequestReportTypeDTO();
                    reportTypeDTO.setDeviceId(application.getDeviceId_2());
                    reportTypeDTO.setUserId(application.getUserId_2());
                    HashMap<String, String> param = new HashMap<String, String>();
                    // The DTO is encoded into a single form field named jsonData.
                    param.put("jsonData", encoder(reportTypeDTO));
                    System.err.println("param----" + param);
                    String url = "http://service.example/axb_app/findReportType.action";
                    String response = requestByPost(url, param);
                    System.out.println("---" + response);
                    // A null or empty reply is sent as code 555 and is never decoded.
                    if (null == response || "".equals(response)) {
                        handler.sendEmptyMessage(555);
                        return;
                    }
                    ResponseReportTypeDTO resp = decoder(response, ResponseReportTypeDTO.class);
                    Message msg = new Message();
                    msg.obj = resp;
                    msg.what = 200;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a failed decode, is reported as code 550.
                    handler.sendEmptyMessage(550);
                }
            }
        }).start();
    }

    // 举报保存提交
    private void request_report_save() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The description is read when the thread runs, so all text typed before
                    // confirming is included.
                    String reportDesc = edt_desc.getText().toString().trim();

                    RequestReportDTO requestReportDTO = new RequestReportDTO();

                    requestReportDTO.setDeviceId(application.getDeviceId_2());
                    requestReportDTO.setUserId(application.getUserId_2());

                    Report report = new Report();
                    // id was set by the confirm click, and only that click opens the dialog that
                    // starts this thread.
                    report.setRtId(id);
                    report.setReportedId(idNameId);
                    report.setReportedContentId(LoveNo);
                    report.setReportRemark(reportDesc);// 举报内容单独设置
                    report.setReportedName(IdName);

                    // Joining with "" turns the user id into the string the Report field takes.
                    report.setReporterId(application.getUserId_2() + "");
                    report.setReporterName(application.getUserName());

                    requestReportDTO.setReport(report);

                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("jsonData", encoder(requestReportDTO));

                    String url = "http://service.example/axb_app/saveReport.action";
                    String response = requestByPost(url, param);

                    System.out.println("++++" + response);

                    if (null == response || "".equals(response)) {
                        handler.sendEmptyMessage(555);// 555 没有返回数据
                        return;
                    }
                    ResponseReportDTO resp = decoder(response, ResponseReportDTO.class);
                    Message msg = new Message();
                    msg.obj = resp;
                    // Code 400 sends the reply to the save-result branch of handleMessage.
                    msg.what = 400;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(550);// 550 提交抛出异常
                }
            }
        }).start();
    }

    @SuppressLint("InflateParams")
    private void initPageReport() {
        // sb is replaced on each build, so earlier checkbox state is dropped.
        sb = new StringBuilder();
        View view = inflater.inflate(R.layout.report_item_cb, layout_report, false);

        for (int i = 0; i < list_Report.size(); i++) {
            final ReportType reportInfo = list_Report.get(i);
            CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox_report);
            cb.setVisibility(View.VISIBLE);
            cb.setText("" + reportInfo.getRtName());
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        sb.append(reportInfo.getRtId() + "");
                        reportName = reportInfo.getRtName();
                    } else {
                        // Every copy of the id text is removed from sb. For example, unchecking id
                        // 3 when sb is "35" leaves "5".
                        String replace = sb.toString().replaceAll(reportInfo.getRtId() + "", "");
                        sb.delete(0, sb.length());
                        sb.append(replace);
                        reportName = "";
                    }
                    // The description box is rewritten to the current id string after every check
                    // change.
                    edt_desc.setText("" + sb.toString());
                }
            });
            layout_report.addView(view);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.but_queren:
                    // An empty reportId means no radio button has been chosen.
                    if (!TextUtils.isEmpty(reportId)) {

                        // The tag holds the type's rtId as text. For example, tag "3" gives id 3.
                        id = Integer.parseInt(reportId);
                        logOut();

                    } else {
                        if (TextUtils.isEmpty(reportId)) {
                            showMsg("请选择举报选项");
                            return;
                        }
                    }
                    break;

                case R.id.but_quxiao:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @SuppressLint("InflateParams")
    private void initPageReport2() {
        inflater = LayoutInflater.from(this);
        // The row layout already holds one radio group with buttons report_rbtn0 to report_rbtn10,
        // and only the group is shown here.
        View view = inflater.inflate(R.layout.report_item_cb, layout_report, false);
        RadioGroup reportRgp = (RadioGroup) view.findViewById(R.id.radioGrp_report);
        reportRgp.setVisibility(View.VISIBLE);

        for (int i = 0; i < list_Report.size(); i++) {
            final ReportType reportInfo = list_Report.get(i);
            RadioButton rb = null;
            // List index i is mapped to button report_rbtn{i}. At index 11 or above the loop
            // breaks, so only the first eleven types are shown.
            if (i == 0) {
                rb = (RadioButton) view.findViewById(R.id.report_rbtn0);
                rb.setText(" " + reportInfo.getRtName());
            } else if (i == 1) {
                rb = (RadioButton) view.findViewById(R.id.report_rbtn1);
            } else if (i == 2) {
                rb = (RadioButton) view.findViewById(R.id.report_rbtn2);
            } else if (i == 3) {
                rb = (RadioButton) view.findViewById(R.id.report_rbtn3);
            } else if (i == 4) {
                rb = (RadioButton) view.findViewById(R.id.report_rbtn4);
            } else if (i == 5) {
                rb = (RadioButton) view.findViewById(R.id.report_rbtn5);
            } else if (i == 6) {
                rb = (RadioButton) view.findViewById(R.id.report_rbtn6);
            } else if (i == 7) {
                rb = (RadioButton) view.findViewById(R.id.report_rbtn7);
            } else if (i == 8) {
                rb = (RadioButton) view.findViewById(R.id.report_rbtn8);
            } else if (i == 9) {
                rb = (RadioButton) view.findViewById(R.id.report_rbtn9);
            } else if (i == 10) {
                rb = (RadioButton) view.findViewById(R.id.report_rbtn10);
            } else {
                break;
            }

            rb.setText("" + reportInfo.getRtName());
            // The type id is kept as a string tag so the change listener can read it back without
            // looking in the list.
            rb.setTag("" + reportInfo.getRtId());
            rb.setVisibility(View.VISIBLE);
        }
        reportRgp.setId(0);
        final RadioGroup rgp = reportRgp;
        reportRgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                reportName = getCheckedRadioValue(rgp);
                // checkedId is the id of the newly checked button. Its tag becomes reportId, and
                // its text is stored in reportName.
                reportId = group.findViewById(checkedId).getTag() + "";
            }
        });
        layout_report.addView(view);
    }

    /**
     * 获取RadioGroup的值
     */
    private String getCheckedRadioValue(RadioGroup rdg) {
        // getCheckedRadioButtonId returns -1 when nothing is checked. The lookup then finds no
        // button and "0" is returned.
        RadioButton rb = (RadioButton) rdg.findViewById(rdg.getCheckedRadioButtonId());
        if (rb != null) {
            return rb.getText().toString();
        } else {
            return "0";
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 200 means types arrived, 400 means a save reply, 555 means an empty reply and 550 means
        // an exception in either worker thread.
        switch (msg.what) {
            case 200:
                if (msg.obj instanceof ResponseReportTypeDTO) {
                    ResponseReportTypeDTO resp = (ResponseReportTypeDTO) msg.obj;
                    // If the reply has no type list, a message is shown and no radio group is
                    // built.
                    if (resp.getReportTypeList() != null) {
                        list_Report.addAll(resp.getReportTypeList());
                        initPageReport2();
                    } else {
                        super.showMsg("未添加数据！");
                    }
                } else {
                    showMsg("类型错误");
                }
                break;
            case 400:
                // Any resultCode other than 1 shows the server's message and keeps the screen
                // open. A resultCode of 1 shows success and closes it.
                if (((ResponseReportDTO) msg.obj).getResultCode() != 1) {
                    showMsg(((ResponseReportDTO) msg.obj).getMessage());
                    break;
                }
                showMsg("举报成功！");
                finish();
                break;
            case 555:// 没有返回数据
                showMsg("无举报");
                break;
            case 550:// 异常
                showMsg("举报异常");
                break;
            default:
                break;
        }
        // Runs after every message code, including unknown ones.
        dissmissProgress();
    }

    /**
     * Shows a confirmation dialog. Only its positive button sends the report, and the negative
     * button just closes the dialog.
     */
    private void logOut() {
        MyAlertDialog dialog2 = new MyAlertDialog(this);
        dialog2.setMessage("确定要提交吗？");
        dialog2.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {

            @Override
            public void OnClick(View v, AlertDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog2.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

            @Override
            public void OnClick(View v, AlertDialog dialog) {
                // The dialog is closed before the request thread starts. The result arrives later
                // through handleMessage.
                dialog.dismiss();

                request_report_save();

            }
        });
        dialog2.showAlertDialog();
    }
}
