/*
 * Shows one course's details and, depending on how it was opened, offers sign-in, rescind or
 * evaluation actions. When the "zxing" extra is true, each field comes from its own string extra;
 * otherwise a serialized CourseInfo under "jsonData" fills the fields, and its state picks which
 * buttons appear. Taps open the evaluation or proxy sign-in screens, or a confirmation that sends
 * a rescind request on a worker thread. That thread reports back only through the inherited
 * handler, with code 513 or -513, which handleMessage turns into a toast and a result code.
 */
package com.cysalio.mitenoapp.carve.course;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestCourseLogDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseLogDTO;
import com.cysalio.mitenoapp.entity.CourseInfo;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 课程信息及签到界面
 * 扫码进入时需要接收  courseNo  courseTitle  Mteam hold   addr  content   dateA   dateB
 */
@SuppressWarnings("deprecation")
public class CourseInfoActivity extends BaseActivity {
	
	private TextView txt_title;
	private ImageView img_back;
	private Button btn_pj;
	private Button btn_dlqd;
	private Button btn_cxqd;
	private EditText txt_courseNoA;//课程编号
	private EditText txt_courseTitleA;//课程主题
	private EditText course_txtMainTeamA;//主管单位
	private EditText course_txtholdteamA;//主办单位
	private EditText course_txtaddressA;//培训地点
	private EditText course_txtdateA;//开始时间
	private EditText course_endtxtdateA;//结束时间
	private EditText course_txtContentA;//详细信息
	/**
	 * Extras of the launching intent; onCreate requires them to be present and reads every flag
	 * and field from here.
	 */
	private Bundle bundle;
	/**
	 * The detail path replaces this with the deserialized course; on the scan path it stays the
	 * freshly constructed object, so the state check below reads that object's default state
	 * unless "qiandao" is set.
	 */
	private CourseInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_managemoreinfo_layout);
		//默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("课程信息");
		txt_courseNoA=(EditText) findViewById(R.id.txt_courseNoA);
		txt_courseTitleA=(EditText) findViewById(R.id.txt_courseTitleA);
		course_txtMainTeamA=(EditText) findViewById(R.id.course_txtMainTeamA);
		course_txtholdteamA=(EditText) findViewById(R.id.course_txtholdteamA);
		course_txtaddressA=(EditText) findViewById(R.id.course_txtaddressA);
		course_txtContentA=(EditText) findViewById(R.id.course_txtContentA);
		course_txtdateA=(EditText) findViewById(R.id.course_txtdateA);
		course_endtxtdateA=(EditText) findViewById(R.id.course_endtxtdateA);
		btn_pj=(Button) findViewById(R.id.btn_pj);
		btn_dlqd=(Button) findViewById(R.id.btn_dlqd);
		btn_cxqd=(Button) findViewById(R.id.btn_cxqd);
		btn_dlqd.setOnClickListener(listener);
		btn_pj.setOnClickListener(listener);
		btn_cxqd.setOnClickListener(listener);
		bundle=getIntent().getExtras();
		info=new CourseInfo();
		//判断是从哪里点击进来的
		if(bundle.getBoolean("zxing")){
			//扫码进入，数据逐项传入
			txt_courseNoA.setText(bundle.getString("courseNo"));
			txt_courseTitleA.setText(bundle.getString("courseTitle"));
			course_txtMainTeamA.setText(bundle.getString("Mteam"));
			course_txtholdteamA.setText(bundle.getString("hold"));
			course_txtaddressA.setText(bundle.getString("addr"));
			course_txtdateA.setText(bundle.getString("dateA"));
			course_endtxtdateA.setText(bundle.getString("dateB"));
			course_txtContentA.setText(Html.fromHtml(bundle.getString("content")));
		}else{
			//从详细信息进入，数据为CourseInfo
			info=(CourseInfo) bundle.getSerializable("jsonData");
			logger("详细信息的CourseInfo" + info.toString());
			txt_courseNoA.setText(info.getCourseId());
			txt_courseTitleA.setText(info.getTitle());
			course_txtMainTeamA.setText(info.getRegionName());
			course_txtholdteamA.setText(info.getSponsorUnit());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			// Start and end times are stored as seconds since the epoch, and multiplying by 1000L
			// gives the milliseconds Date expects as a long: 1,500,000,000 s becomes
			// 1,500,000,000,000 ms.
			String courseStarttime = sdf.format(new Date(info.getStartDate()
					* 1000L));
			String courseEndtime = sdf.format(new Date(info.getEndDate() * 1000L));
			course_txtdateA.setText(courseStarttime);
			course_endtxtdateA.setText(courseEndtime);
			course_txtaddressA.setText(info.getTrainAddr());
			course_txtContentA.setText(Html.fromHtml(info.getContent()));
		}
		//判断是否需要显示签到按钮
		if(bundle.getBoolean("qiandao")){
			btn_dlqd.setVisibility(View.VISIBLE);
			btn_cxqd.setVisibility(View.VISIBLE);
		}else {
			if(info.getState() == -1) {
				//显示签到和撤销签到
				btn_dlqd.setVisibility(View.VISIBLE);
				btn_cxqd.setVisibility(View.VISIBLE);
			} else if(info.getState() == 0) {
				//显示去评价
				btn_pj.setVisibility(View.VISIBLE);
			}
		}
	}
	//设置监听器
	private View.OnClickListener listener = new View.OnClickListener() {
		@SuppressWarnings("static-access")
		@Override
		public void onClick(View v) {
			Intent mIntent;
			switch (v.getId()) {
			//返回
			case R.id.img_back:
				finish();
				break;
			case R.id.btn_cxqd:
				RescindSignDialog();
				//撤销签到
				break;
			case R.id.btn_pj:
				//去评价
				mIntent = new Intent(CourseInfoActivity.this,
						CourseTrainingActivity.class);
				// This local bundle shadows the field of the same name, and only the course number
				// is passed on, under "courseNoA".
				Bundle bundle = new Bundle();
				bundle.putString("courseNoA", txt_courseNoA.getText().toString());
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				// Finishing here means backing out of the evaluation screen does not return to
				// this one, whereas the proxy sign-in case below leaves this screen open.
				finish();
				break;
			case R.id.btn_dlqd:
				//代理签到
				mIntent=new Intent(CourseInfoActivity.this,CourseAgencyDActivity.class);
				Bundle bundleA=new Bundle();
				bundleA.putString("courseNoB", txt_courseNoA.getText().toString());
				mIntent.putExtras(bundleA);
				startActivity(mIntent);
				break;
			default:
				break;

			}

		}
	};
	
	/**
	 * 创建撤销签到dialog
	 */
	private void RescindSignDialog() {
		// The rescind runs only after the user confirms, and the message warns that proxy sign-ins
		// are cancelled too.
		MyAlertDialog alertDialog = new MyAlertDialog(CourseInfoActivity.this);
		alertDialog.setMessage("确定取消签到？如有代签也将会被取消,是否确定？");
		alertDialog
				.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
					@Override
					public void OnClick(View v, AlertDialog dialog) {
						// 关闭对话框
						dialog.dismiss();
					}
				});
		alertDialog
				.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
					@Override
					public void OnClick(View v, AlertDialog dialog) {
                        dialog.dismiss();
                        RescindSign();
						// RescindSign only starts the request thread and returns, so finish runs
						// at once and the server's reply reaches handleMessage after finish has
						// been called.
						finish();
					}
				});
		alertDialog.showAlertDialog();
	}
	
	
	/**
	 * 撤销签到
	 */
	private void RescindSign() {
		// With no network connection the method returns silently: no request is made and no
		// message reaches the handler.
		if (!NetState.isAvilable(CourseInfoActivity.this)) {
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestCourseLogDTO dto = new RequestCourseLogDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				
				// The log names the course by the number currently shown in the text field and
				// uses the login name for both phone fields.
				CourseLog logA = new CourseLog();
				logA.setCourseId(txt_courseNoA.getText().toString());
				logA.setRePhone(application.getLoginName());
				logA.setSignPhone(application.getLoginName());
				dto.setCourseLog(logA);
				
				String url = "http://app.course-service.example/yulu/rescindSign.do";
				String param = encoder(dto);
				
				//设置了url与参数，开启请求
				String result = requestByPost(url, param);
				
				// A missing or empty response and a decoded response whose result code is not 1
				// are both sent as -513, so the user sees the same network error for either.
				if(result != null && !"".equals(result)){
					//数据回来啦。
					ResponseCourseLogDTO data = decoder(result, ResponseCourseLogDTO.class);
					if(data != null && data.getResultCode() == 1){
						Message msg = new Message();
						msg.what = 513;
						msg.obj = data;
						handler.sendMessage(msg);
						
					}else{
						handler.sendEmptyMessage(-513);
					}
				}else{
					//请求失败
					handler.sendEmptyMessage(-513);
				}
			}
		}).start();
		
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -513:
			showMsg("网络异常，请稍后再试");
			break;
		case 513:
			// The payload type is checked before the cast, so a 513 message without a
			// ResponseCourseLogDTO shows nothing.
			if (msg.obj != null && msg.obj instanceof ResponseCourseLogDTO) {
				ResponseCourseLogDTO data = (ResponseCourseLogDTO) msg.obj;
				showMsg(data.getMessage());
				Intent intent=new Intent();
				// Result code 222 with an empty intent reports a successful rescind to the caller,
				// with no data attached.
				setResult(222, intent);
			}
			break;

		default:
			break;
		}
		// The progress indicator is dismissed after every message, including codes this switch
		// ignores.
		dissmissProgress();
	}
	
}
