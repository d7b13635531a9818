/*
 * Collects a four-question course evaluation from radio groups and posts it to a server. On the
 * confirm button, clickButton fills the shared CourseLog with the ratings, the course id from the
 * launching intent and the logged-in user's details, then submitEvaluateData uploads it on a
 * background thread. That thread reports back through handler with code 100 when the reply's
 * result code is 1, or -100 otherwise. handleMessage hides the progress indicator, shows a
 * message, and closes the page on success.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestCourseLogDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseLogDTO;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * 培训课程评价页面
 *
 */
public class CourseTrainingActivity extends BaseActivity {

	/**
	 * Each group holds one rating question, and the checked button's tag carries its numeric
	 * value.
	 */
	private RadioGroup rg_type1; // 是选择参数
	private RadioGroup rg_type2; // 是选择参数
	private RadioGroup rg_type3; // 是选择参数
	private RadioGroup rg_type4; // 是选择参数
	/**
	 * Filled on the UI thread before the upload thread starts, then read by that thread.
	 */
	private CourseLog courseLog; // 课程评价实体类
	private TextView txt_title;
	private ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traincourse_detail_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("课程评价");
		rg_type1 = (RadioGroup) findViewById(R.id.rg_type);
		rg_type2 = (RadioGroup) findViewById(R.id.rg_type2);
		rg_type3 = (RadioGroup) findViewById(R.id.rg_type3);
		rg_type4 = (RadioGroup) findViewById(R.id.rg_type4);
		
		courseLog = new CourseLog();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			default:
				break;
			}
		}

	};

	public void clickButton(View view) {
		switch (view.getId()) {
		// Ratings are read first, then the fixed fields are set, and only then is the upload
		// started, so the thread sees a complete record.
		case R.id.but_qrtj:// 确认提交按钮
			// 获取评价数据信息
			getEvaluateData();
			// The course id comes from the "courseNoA" extra of the intent that opened this page.
			Bundle bundle = getIntent().getExtras();
			courseLog.setCourseId(bundle.getString("courseNoA"));
			courseLog.setRePhone(application.getLoginName());
			courseLog.setReName(application.getUserName());
			courseLog.setiDKey(application.getIdkey());
			courseLog.setIsSelf(1);
			courseLog.setReAddress("");
			// 获取评价时间
			long start_time = new Date().getTime() / 1000;
			// Stored in whole seconds, so 1,700,000,000,500 ms becomes 1,700,000,000.
			courseLog.setReDate(start_time);
			courseLog.setIsEvaluate(5);
			// 提交评价数据
			submitEvaluateData();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取单选按钮的值
	 */
	private String getCheckedRadioValue(RadioGroup rg) {
		// With nothing checked, no view is found and the method returns "0", so an unanswered
		// question is sent as 0.
		int chkId = rg.getCheckedRadioButtonId();
		View rb = rg.findViewById(chkId);
		return rb != null ? "" + ((RadioButton) rb).getTag() : "0";// 使用tag作为传值工具
	}

	/**
	 * 获取评价数据
	 */
	private void getEvaluateData() {
		courseLog.setIsUse(Integer.parseInt(getCheckedRadioValue(rg_type1)));
		courseLog.setIsSatisfaction(Integer.parseInt(getCheckedRadioValue(rg_type2)));
		courseLog.setIsGrasp(Integer.parseInt(getCheckedRadioValue(rg_type3)));
		courseLog.setTeacherLevel(Integer.parseInt(getCheckedRadioValue(rg_type4)));
	}

	/**
	 * 提交评价数据
	 */
	private void submitEvaluateData() {
		// Without a network nothing is sent, no progress indicator appears, and the page stays
		// open.
		if (NetState.isAvilable(CourseTrainingActivity.this)) {
			showProgress();
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestCourseLogDTO request = new RequestCourseLogDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setCourseLog(courseLog);
					String result = requestByPost("http://app.courses.example/yulu/evaluateCourse.do", encoder(request));
						// A null or empty reply, an unparsable reply, and a result code other than
						// 1 all end in -100.
						if (result != null
								&& !"".equals(result)) {
							ResponseCourseLogDTO responseCourseLogDTO = parserJson(
									result, ResponseCourseLogDTO.class);
							if (responseCourseLogDTO != null && responseCourseLogDTO.getResultCode() == 1) {
								Message mesge = Message.obtain();
								mesge.obj = responseCourseLogDTO;
								mesge.what = 100;
								handler.sendMessage(mesge);
							} else
								handler.sendEmptyMessage(-100);
						} else
							handler.sendEmptyMessage(-100);
				}
			}).start();
		}
	}

	/**
	 * 进入到handleMessage方法时用的方法
	 */
	@Override
	protected void handleMessage(Message msg) {
		// Dismissed for every message, matching the showProgress call made before the thread
		// started.
		dissmissProgress();
		switch (msg.what) {
		case -100:
			showMsg("网络异常,请稍后！");
			break;
		case 100:
			if (msg.obj != null && msg.obj instanceof ResponseCourseLogDTO) {
				ResponseCourseLogDTO response = (ResponseCourseLogDTO) msg.obj;
				String infos = response.getMessage();
				showMsg("" + infos);
			}
			// The page closes on success even when the reply carries no message to show.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
