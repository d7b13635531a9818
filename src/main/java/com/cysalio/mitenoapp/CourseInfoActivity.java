/*
 * Shows one course's details in read-only fields and offers proxy sign-in, rating or sign-in
 * cancellation, depending on how the screen was opened. onCreate fills the fields in one of two
 * ways: from plain strings a scan put into the intent extras, or from a serialized CourseInfo. It
 * then picks which buttons to show from the qiandao flag or from the course state. Cancelling goes
 * through a confirmation dialog, then a background POST in RescindSign, then a handler message
 * that handleMessage turns into a toast and a result code for the caller. The other two buttons
 * only start activities, passing along the course number read back from the first field.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestCourseLogDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseLogDTO;
import com.cysalio.mitenoapp.entity.CourseInfo;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 签到界面
 * 
 * 
 */

public class CourseInfoActivity extends BaseActivity {

	/** 课程编号 */
	private EditText txt_courseNoA;
	/** 课程标题 */
	private EditText txt_courseTitleA;
	/** 培训主办单位 */
	private EditText course_txtMainTeamA;
	/** 培训举办单位 */
	private EditText course_txtholdteamA;
	/** 开始时间 */
	private EditText course_txtdateA;
	/** 结束时间 */
	private EditText course_endtxtdateA;
	/** 培训地址 */
	private EditText course_txtaddressA;
	/** 培训内容 */
	private EditText course_txtContentA;
	/** 顶部返回样式 */
	private ImageView img_back;
	/** 顶部标题 */
	private TextView txt_title;
	/** 接收传递过来的信息 */
	private Bundle bundle;
	/** 培训内容数据 */
	private CourseInfo info;

	/** 代签按钮 */
	private Button btn_dlqd;
	/** 评价按钮 */
	private Button btn_pj;
	/** 取消签到按钮 */
	private Button btn_cxqd;

	/**
	 * 初始化数据
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_managemoreinfo_layout);

		getWindow().setSoftInputMode(0x3);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("课程信息");
		txt_courseNoA = (EditText) findViewById(R.id.txt_courseNoA);
		txt_courseTitleA = (EditText) findViewById(R.id.txt_courseTitleA);
		course_txtMainTeamA = (EditText) findViewById(R.id.course_txtMainTeamA);
		course_txtholdteamA = (EditText) findViewById(R.id.course_txtholdteamA);
		course_txtaddressA = (EditText) findViewById(R.id.course_txtaddressA);
		course_txtContentA = (EditText) findViewById(R.id.course_txtContentA);
		course_txtdateA = (EditText) findViewById(R.id.course_txtdateA);
		course_endtxtdateA = (EditText) findViewById(R.id.course_endtxtdateA);

		btn_pj = (Button) findViewById(R.id.btn_pj);
		btn_dlqd = (Button) findViewById(R.id.btn_dlqd);
		btn_cxqd = (Button) findViewById(R.id.btn_cxqd);
		btn_dlqd.setOnClickListener(listener);
		btn_pj.setOnClickListener(listener);
		btn_cxqd.setOnClickListener(listener);

		// The extras are used without a null check, so the launching intent must always carry a
		// bundle.
		bundle = getIntent().getExtras();
		// A blank CourseInfo is created first so that the state check further down has an object
		// to call on, even on the scan path.
		info = new CourseInfo();
		// On the scan path the values are shown exactly as passed, with no date formatting; only
		// the content is parsed as HTML.
		if (bundle.getBoolean("zxing")) {// 扫描带过来的数据
			txt_courseNoA.setText(bundle.getString("courseNo"));
			txt_courseTitleA.setText(bundle.getString("courseTitle"));
			course_txtMainTeamA.setText(bundle.getString("Mteam"));
			course_txtholdteamA.setText(bundle.getString("hold"));
			course_txtaddressA.setText(bundle.getString("addr"));
			course_txtdateA.setText(bundle.getString("dateA"));
			course_endtxtdateA.setText(bundle.getString("dateB"));
			course_txtContentA.setText(Html.fromHtml(bundle
					.getString("content")));
		} else {
			// On this path a Serializable CourseInfo is expected under jsonData, and its start and
			// end dates are held in seconds.
			info = (CourseInfo) bundle.getSerializable("jsonData");
			logger("详细信息的CourseInfo" + info.toString());
			txt_courseNoA.setText(info.getCourseId());
			txt_courseTitleA.setText(info.getTitle());
			course_txtMainTeamA.setText(info.getRegionName());
			course_txtholdteamA.setText(info.getSponsorUnit());

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			// Date needs milliseconds, so the seconds value is multiplied by 1000 as a long; for
			// example, 90 seconds becomes 90000 ms before formatting.
			String startTime = sdf.format(new Date(info.getStartDate()
					.longValue() * 1000));
			String endTime = sdf.format(new Date(info.getEndDate().longValue() * 1000));
			course_txtdateA.setText(startTime);
			course_endtxtdateA.setText(endTime);
			course_txtaddressA.setText(info.getTrainAddr());
			course_txtContentA.setText(Html.fromHtml(info.getContent()));
		}
		// 在线签到
		if (bundle.getBoolean("qiandao")) {
			btn_dlqd.setVisibility(View.VISIBLE);
			btn_cxqd.setVisibility(View.VISIBLE);
		} else {
			if (info.getState() == -1) {// 待签到可以进行代签和取消签到
				btn_dlqd.setVisibility(View.VISIBLE);
				btn_cxqd.setVisibility(View.VISIBLE);
			} else if (info.getState() == 0) {// 只可以评价
				btn_pj.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 取消签到提醒框
	 */
	private void RescindSignDialog() {

		// The cancel request is sent only if the user confirms; the negative button just closes
		// the dialog.
		MyAlertDialog dialog = new MyAlertDialog(CourseInfoActivity.this);
		dialog.setMessage("确定取消签到？如有代签也将会被取消,是否确定？");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				// Confirming starts the background cancel and closes this screen at once, without
				// waiting for the server's reply.
				dialog.dismiss();
				RescindSign();
				finish();
			}
		});
		dialog.showAlertDialog();
	}

	/**
	 * 取消签到
	 */
	private void RescindSign() {
		// With no network the method returns quietly: no progress is shown and no message is sent.
		if (NetState.isAvilable(CourseInfoActivity.this)) {
			showProgress();
			new Thread(new Runnable() {
				@Override
				public void run() {

					// The request carries the device and user ids from the application object,
					// plus a CourseLog naming the course and phones.
					RequestCourseLogDTO requestCourseLogDTO = new RequestCourseLogDTO();
					requestCourseLogDTO.setDeviceId(application.getDeviceId_2());
					requestCourseLogDTO.setUserId(application.getUserId_2());
					CourseLog courseLog = new CourseLog();
					courseLog.setCourseId(txt_courseNoA.getText().toString());// 课程id
					// Both phone fields are set to the login name, so the request concerns the
					// current user's own sign-in.
					courseLog.setRePhone(application.getLoginName());// 代签手机号
					courseLog.setSignPhone(application.getLoginName());// 登录手机号
					requestCourseLogDTO.setCourseLog(courseLog);
					String result = requestByPost(
							"http://server.example/app/rescindSign.do",
							encoder(requestCourseLogDTO));
					// A null or empty response sends -513. A reply that fails to decode, or whose
					// result code is not 1, also sends -513. Only result code 1 sends 513 with the
					// DTO attached.
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(-513);
					} else {
						ResponseCourseLogDTO responseCourseLogDTO = decoder(
								result, ResponseCourseLogDTO.class);
						if (responseCourseLogDTO != null
								&& responseCourseLogDTO.getResultCode() == 1) {
							Message message = new Message();
							message.what = 513;
							message.obj = responseCourseLogDTO;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(-513);
						}
					}
				}
			}).start();
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:// 关闭界面
				finish();
				break;
			case R.id.btn_dlqd:// 代签按钮
				// Proxy sign-in receives the course number under courseNoB, and this screen stays
				// open underneath.
				Intent intent = new Intent(CourseInfoActivity.this,
						CourseAgencyDActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("courseNoB", txt_courseNoA.getText()
						.toString());
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.btn_pj:// 评价
				// Rating receives the course number under courseNoA, and this screen is closed
				// after the rating screen starts.
				Intent intent1 = new Intent(CourseInfoActivity.this,
						CourseTrainingActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("courseNoA", txt_courseNoA.getText()
						.toString());
				intent1.putExtras(bundle1);
				startActivity(intent1);
				finish();
				break;
			case R.id.btn_cxqd:
				RescindSignDialog();
				break;
			}

		}
	};

	/**
	 * 更新ui
	 */
	@Override
	protected void handleMessage(Message msg) {
		// Handles the codes sent by RescindSign. On 513 it shows the server's message and sets
		// result code 222 with an empty intent; on -513 it shows a generic network error.
		switch (msg.what) {
		case 513:
			if (msg.obj != null && msg.obj instanceof ResponseCourseLogDTO) {
				ResponseCourseLogDTO responseCourseLogDTO = (ResponseCourseLogDTO) msg.obj;
				showMsg(responseCourseLogDTO.getMessage());
				Intent intent = new Intent();
				setResult(222, intent);
			}
			break;
		case -513:
			showMsg("网络异常，请稍后再试");
			break;
		}
		// Progress is dismissed after every message, including codes this switch does not handle.
		dissmissProgress();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking is started here and paired with the onPause call.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
