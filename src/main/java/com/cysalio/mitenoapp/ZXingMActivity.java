/*
 * Drives a QR-code course sign-in. onCreate starts a location request and at once launches
 * CaptureActivity for a result. A scanned "courseId;..." string triggers a background fetch of the
 * course, whose fields reach the text views through handleMessage case 100. Tapping sign checks
 * for a located address, copies the displayed fields into the c_ fields, and posts a CourseLog on
 * a worker thread. The reply comes back as case 301, where result code 2 offers to sign someone
 * else in through CourseInfoActivity. Worker threads never touch views; they only send handler
 * messages, and handleMessage always dismisses the progress indicator.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cysalio.mitenoapp.dto.RequestCourseDTO;
import com.cysalio.mitenoapp.dto.RequestCourseLogDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseLogDTO;
import com.cysalio.mitenoapp.entity.CourseInfo;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.scanner.CaptureActivity;
import com.cysalio.mitenoapp.utils.GPSisOpen;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 扫描二维码
 */
public class ZXingMActivity extends BaseActivity {

    private ImageView img_back, img_locate;
    private TextView txt_title;
    private Button btn_sign;
    private TextView txt_c_No, txt_c_title, txt_c_date, txt_course_enddate,
            txt_c_Mteam, txt_c_hold, txt_c_address, txt_c_content, txt_adrr;
    /**
     * Used both to launch the scanner and to match its result in onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxingm_layout);
        img_back = (ImageView) this.findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);
        txt_title = (TextView) this.findViewById(R.id.txt_title);
        txt_title.setText("确认签到");
        txt_c_No = (TextView) this.findViewById(R.id.txt_courseNo);//课程编号
        txt_c_title = (TextView) this.findViewById(R.id.txt_courseTitle);//课程主题
        txt_c_date = (TextView) this.findViewById(R.id.txt_course_date);//课程时间
        txt_course_enddate = (TextView) this.findViewById(R.id.txt_course_enddate);//课程结束时间
        txt_c_Mteam = (TextView) this.findViewById(R.id.course_txtMainTeam);//课程主办微团
        txt_c_hold = (TextView) this.findViewById(R.id.course_txtholdteam);//课程承办微团
        txt_c_address = (TextView) this.findViewById(R.id.course_txtaddress);//课程地点
        txt_c_content = (TextView) this.findViewById(R.id.course_txtContent);//课程简介
        txt_adrr = (TextView) this.findViewById(R.id.txt_adrr);//定位地址
        img_locate = (ImageView) this.findViewById(R.id.img_locate);
        img_locate.setOnClickListener(listener);
        btn_sign = (Button) this.findViewById(R.id.btn_sign);
        btn_sign.setOnClickListener(listener);
        // Location starts before the scanner opens, so a fix can arrive while the user is
        // scanning. courseLog is created once here and reused, and each sign-in overwrites its
        // fields.
        location();
        initpage();
        courseLog = new CourseLog();
    }

    private void initpage() {
        Intent intent = new Intent();
        intent.setClass(ZXingMActivity.this, CaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The scan result arrives in onActivityResult under this request code. A cancelled scan
        // finishes this screen there.
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.img_locate:
                    // Restarts location from scratch; location() stops any earlier client first.
                    location();
                    break;
                case R.id.btn_sign:
                    CourseSign();// 签到
                    break;
                default:
                    break;
            }
        }
    };

    private void CourseSign() {
        // locate_addr stays null until the location callback delivers a GPS or network fix. The
        // empty check also rejects a blank address. Without an address the user is asked to
        // relocate and GPSisOpen.isOPenGPS is called.
        if (!"".equals(locate_addr) && locate_addr != null) {
            // isNullValues both validates the displayed course fields and copies them into the c_
            // fields that signIn and the help dialog read later.
            if (isNullValues()) {
                signIn();// 签到
            }
        } else {
            showMsg("请重新定位");
            GPSisOpen.isOPenGPS(ZXingMActivity.this);
        }
    }

    private void signIn() {
        // Only when the network check passes is the progress shown and the request sent.
        if (NetState.isAvilable(ZXingMActivity.this)) {
            showProgress();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestCourseLogDTO requestCourseLogDTO = new RequestCourseLogDTO();
                    requestCourseLogDTO.setDeviceId(application.getDeviceId_2());
                    requestCourseLogDTO.setUserId(application.getUserId_2());
                    // c_No comes from the course number view filled from the fetched course, so
                    // the log references the course actually shown.
                    courseLog.setCourseId(c_No);
                    courseLog.setRePhone(application.getLoginName());
                    courseLog.setReName(application.getUserName());
                    courseLog.setiDKey(application.getIdkey() + "");
                    // Signer and registrant fields are both set to the current user, matching
                    // IsSelf 1.
                    courseLog.setIsSelf(1);
                    courseLog.setSignName(application.getUserName());
                    courseLog.setSignPhone(application.getLoginName());
                    courseLog.setReAddress(locate_addr);
                    // ReDate is in epoch seconds: milliseconds divided by 1000 with integer
                    // truncation, e.g. 12345678 ms becomes 12345.
                    courseLog.setReDate(new Date().getTime() / 1000);
                    courseLog.setIsEvaluate(0);
                    requestCourseLogDTO.setCourseLog(courseLog);
                    String result = requestByPost("http://app.courseserver.example/yulu/courseSign.do",
                            encoder(requestCourseLogDTO));
                    // A null or empty reply is reported as a network error (-100). A reply with
                    // result code 0 is treated the same way. Every other code, including 2, goes
                    // to the 301 case in handleMessage with the parsed DTO.
                    if (null != result && !"".equals(result)) {
                        ResponseCourseLogDTO responseCourseLogDTO = parserJson(
                                result, ResponseCourseLogDTO.class);
                        if (responseCourseLogDTO.getResultCode() != 0) {
                            Message mesge = Message.obtain();
                            mesge.obj = responseCourseLogDTO;
                            mesge.what = 301;
                            handler.sendMessage(mesge);
                        } else {
                            handler.sendEmptyMessage(-100);
                        }
                    } else {
                        handler.sendEmptyMessage(-100);
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // "result" is the key under which the scanner returns its decoded text.
                    Bundle bundle = data.getExtras();
                    // 扫描到的内容
                    String str = bundle.getString("result");
                    if (str != null) {
                        // Example: "ABC;xyz" splits into two parts and indexOf(";") is 3, so "ABC"
                        // is fetched. ";xyz" fails because the separator is at index 0, "ABC"
                        // fails with no separator, and "A;B;C" fails with three parts. split drops
                        // trailing empty strings, so "ABC;" yields one part and is rejected too.
                        String[] temp = str.split(";");
                        String courseId = temp[0];
                        if (str.indexOf(";") > 0 && temp.length == 2) {
                            getCourseInfo(courseId);
                        } else {
                            showMsg("二维码异常,请重新扫描！");
                        }
                    } else {
                        // With no scanned text or a cancelled scan there is no course to sign, so
                        // this screen closes.
                        finish();
                        showMsg("请重新扫描！");
                    }
                } else {
                    finish();
                    showMsg("请重新扫描");
                }
                break;
            default:
                break;
        }
    }

    private void getCourseInfo(final String courseId) {
        showProgress("处理数据中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestCourseDTO requestCourseDTO = new RequestCourseDTO();
                requestCourseDTO.setDeviceId(application.getDeviceId_2());
                requestCourseDTO.setUserId(application.getUserId_2());
                requestCourseDTO.setCourseId(courseId);
                // Success needs both a parsed DTO and result code 1, which posts message 100.
                // Anything else, including a reply that parses to null, posts -100.
                String result = requestByPost("http://app.courseserver.example/yulu/getCourseById.do", encoder(requestCourseDTO));
                ResponseCourseDTO responseCourseDTO = parserJson(result, ResponseCourseDTO.class);
                if (null != responseCourseDTO && responseCourseDTO.getResultCode() == 1) {
                    Message message = new Message();
                    message.what = 100;
                    message.obj = responseCourseDTO;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(-100);
                }
            }
        }).start();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void handleMessage(Message msg) {
        // Runs on the main thread, so all view updates from the worker threads happen here.
        super.handleMessage(msg);
        switch (msg.what) {
            case -100:
                showMsg("网络异常,请重试！");
                break;
            case 100:
                if (msg.obj != null && msg.obj instanceof ResponseCourseDTO) {
                    ResponseCourseDTO responseCourseDTO = (ResponseCourseDTO) msg.obj;
                    CourseInfo courseInfo = responseCourseDTO.getCourseInfo();
                    if (courseInfo != null) {
                        txt_c_No.setText(courseInfo.getCourseId());
                        txt_c_title.setText(courseInfo.getTitle());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                        // Start and end times come in epoch seconds and are multiplied by 1000 for
                        // Date milliseconds, e.g. 1000 s becomes 1000000 ms. They are formatted in
                        // the device's default time zone.
                        String startDate = sdf.format(new Date(courseInfo.getStartDate().longValue() * 1000L));
                        String endDate = sdf.format(new Date(courseInfo.getEndDate().longValue() * 1000L));
                        txt_c_date.setText(startDate);
                        txt_course_enddate.setText(endDate);
                        txt_c_Mteam.setText(courseInfo.getRegionName());
                        txt_c_hold.setText(courseInfo.getSponsorUnit());
                        txt_c_address.setText(courseInfo.getTrainAddr());
                        // Null content becomes an empty string so Html.fromHtml gets non-null
                        // input. An empty content view later makes isNullValues refuse sign-in.
                        String content = "";
                        if (courseInfo != null) {
                            if (courseInfo.getContent() != null) {
                                content = courseInfo.getContent();
                            }
                        }
                        txt_c_content.setText(Html.fromHtml(content));
                    }
                }
                break;
            case 301:
                if (msg.obj != null && msg.obj instanceof ResponseCourseLogDTO) {
                    ResponseCourseLogDTO response = (ResponseCourseLogDTO) msg.obj;
                    // The server message is shown for every code that reaches here; concatenating
                    // "" turns a null message into the text "null".
                    String infos = response.getMessage();
                    showMsg(infos + "");
                    // Only code 2 also opens the dialog offering to sign in for someone else, with
                    // the server message as its lead text.
                    if (response.getResultCode() == 2) {
                        SingnCourse(infos);
                    }
                }
                break;
        }
        // Runs for every message, including codes with no case, so the progress opened by
        // getCourseInfo or signIn always closes.
        dissmissProgress();
    }

    /**
     * 对话框
     *
     * @param meeage
     */
    private void SingnCourse(String meeage) {
        // The negative button returns result code 222 with an empty intent to any activity that
        // started this one for a result, then closes. The positive button opens CourseInfoActivity
        // with the snapshot fields plus the located address, with the "qiandao" and "zxing" flags
        // set to true, then closes this screen.
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(meeage + " " + "是否帮助别人签到？");
        dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
            @Override
            public void OnClick(View v, AlertDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent();
                setResult(222, intent);
                finish();
            }
        });
        dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
            @Override
            public void OnClick(View v, AlertDialog dialog) {
                Intent intent = new Intent();
                intent.setClass(ZXingMActivity.this, CourseInfoActivity.class);
                Bundle bundle = new Bundle();
                // These values were set by isNullValues just before signIn, so they match what was
                // on screen when sign was tapped.
                bundle.putString("courseNo", c_No);
                bundle.putString("courseTitle", c_Title);
                bundle.putString("dateA", c_Date);
                bundle.putString("dateB", c_endDate);
                bundle.putString("addr", locate_addr);
                bundle.putString("Mteam", c_Mteam);
                bundle.putString("hold", c_Hold);
                bundle.putString("content", c_Content);
                bundle.putBoolean("qiandao", true);
                bundle.putBoolean("zxing", true);
                intent.putExtras(bundle);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        dialog.showAlertDialog();
    }

    /**
     * The c_ fields are a snapshot written by isNullValues. locate_addr is written by the location
     * callback. Both are read on the sign-in worker thread and in the dialog.
     */
    private String c_No, c_Title, c_Date, c_endDate, locate_addr, c_Hold, c_Content, c_Mteam;

    /**
     * 定位
     */
    private LocationClient locationClient;

    private void location() {
        // 定位初始化
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // The address string is required because it is the only location value that sign-in uses.
        option.setIsNeedAddress(true);
        option.setAddrType("all");
        locationClient.setLocOption(option);
        // 注册监听函数
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("\nlatitude : ");// 纬度
                    sb.append(location.getLatitude());
                    sb.append("\nlontitude : ");// 经度
                    sb.append(location.getLongitude());
                    // Speed and satellite count apply only to GPS fixes and are used only for the
                    // log text.
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        sb.append("\nspeed : ");
                        sb.append(location.getSpeed());
                        sb.append("\nsatellite : ");
                        sb.append(location.getSatelliteNumber());// 获取卫星数
                    }
                    // Only GPS and network fixes update locate_addr and the address view; any
                    // other fix type leaves the previous address in place.
                    if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        sb.append("\n地址 : ");
                        locate_addr = location.getAddrStr();
                        sb.append(locate_addr);
                        txt_adrr.setText(locate_addr);
                    }
                    // The latitude and longitude text is only logged, never sent with the sign-in.
                    logger(sb.toString());
                }
            }
        });
        locationClient.start();
        // start() begins the client, and requestLocation() asks for a fix right away instead of
        // waiting for the next interval.
        locationClient.requestLocation();
    }

    /**
     * Returns true only when all seven displayed course fields are non-empty after trimming. On
     * the first empty field it shows the same rescan message and returns false. The c_ fields are
     * overwritten either way.
     */
    private boolean isNullValues() {
        c_No = txt_c_No.getText().toString().trim();
        c_Title = txt_c_title.getText().toString().trim();
        c_Date = txt_c_date.getText().toString().trim();
        c_endDate = txt_course_enddate.getText().toString().trim();
        c_Mteam = txt_c_Mteam.getText().toString().trim();
        c_Hold = txt_c_hold.getText().toString().trim();
        c_Content = txt_c_content.getText().toString().trim();
        if (c_No == null || "".equals(c_No)) {
            showMsg("不能签到,请重新扫描");
        } else if ("".equals(c_Title) || c_Title == null) {
            showMsg("不能签到,请重新扫描");
        } else if ("".equals(c_Date) || c_Date == null) {
            showMsg("不能签到,请重新扫描");
        } else if ("".equals(c_endDate) || c_endDate == null) {
            showMsg("不能签到,请重新扫描");
        } else if ("".equals(c_Mteam) || c_Mteam == null) {
            showMsg("不能签到,请重新扫描");
        } else if ("".equals(c_Hold) || c_Hold == null) {
            showMsg("不能签到,请重新扫描");
        } else if ("".equals(c_Content) || c_Content == null) {
            showMsg("不能签到,请重新扫描");
        } else if ("".equals(c_Title) || c_Title == null) {
            showMsg("不能签到,请重新扫描");
        } else {
            return true;
        }
        return false;
    }

    private CourseLog courseLog;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause; together they bracket this page's
        // analytics session.
        MobclickAgent.onResume(this); // 友盟统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 友盟统计
    }

    @Override
    protected void onDestroy() {
        // Stopping the client here keeps location callbacks from writing to views after the
        // activity is destroyed.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
