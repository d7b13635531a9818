/*
 * Collects a four-part course rating from radio groups and posts it as a course log. onCreate
 * binds the views and creates one CourseLog, which clickButton fills with the ratings, the course
 * id from the intent extras and the user fields held by application. submitEvaluateData then sends
 * it to the server from a worker thread. The result comes back through handler as message 100 or
 * -100, which handleMessage reports.
 */
package com.cysalio.mitenoapp.carve.course;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestCourseLogDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseLogDTO;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.Date;

public class CourseTrainingActivity extends BaseActivity {
	private RadioGroup rg_type1, rg_type2, rg_type3, rg_type4;
	private ImageView img_back;
	/**
	 * Created once in onCreate and refilled on each submit; the worker thread reads this same
	 * instance.
	 */
	private CourseLog courseLog;
	private TextView txt_title;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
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
			}
		}
	};

	public void clickButton(View v) {
		switch (v.getId()) {
		case R.id.but_qrtj:
			getEvaluateData();
			// The course id is read from the "courseNoA" extra that the starting intent supplies.
			Bundle bundle = getIntent().getExtras();
			courseLog.setCourseId(bundle.getString("courseNoA"));
			courseLog.setRePhone(application.getLoginName());
			courseLog.setReName(application.getUserName());
			courseLog.setiDKey(application.getIdkey());
			courseLog.setIsSelf(1);
			courseLog.setReAddress("");
			// Milliseconds divided by 1000 gives whole seconds, dropping the remainder, so 1500 ms
			// becomes 1.
			courseLog.setReDate(new Date().getTime()/1000);
			courseLog.setIsEvaluate(5);
			submitEvaluateData();
			break;
		}
	}

	/**
	 * An unchecked group reports id -1, findViewById finds no button, and the method returns "0".
	 */
	private String getCheckedRadioValue(RadioGroup rg) {
		RadioButton radioButton = (RadioButton) rg.findViewById(rg.getCheckedRadioButtonId());
		if (radioButton != null) {
			return radioButton.getTag() + "";
		} else {
			return "0";
		}
	}
	
	private void getEvaluateData(){
		// Each group supplies one rating in the order use, satisfaction, grasp, teacher level, and
		// any unchecked group is stored as 0.
		courseLog.setIsUse(Integer.parseInt(getCheckedRadioValue(rg_type1)));
		courseLog.setIsSatisfaction(Integer.parseInt(getCheckedRadioValue(rg_type2)));
		courseLog.setIsGrasp(Integer.parseInt(getCheckedRadioValue(rg_type3)));
		courseLog.setTeacherLevel(Integer.parseInt(getCheckedRadioValue(rg_type4)));
		
	}
	
	private void submitEvaluateData() {
		// Without a network the method returns without sending any handler message.
		if(!NetState.isAvilable(this)){
			return ;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestCourseLogDTO dto = new RequestCourseLogDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setCourseLog(courseLog);
				String data = requestByPost(
						"http://app.service.example/yulu/evaluateCourse.do",
						encoder(dto));
				// A null or empty reply, an unparsable reply and a result code other than 1 all
				// send -100.
				if (data != null && !"".equals(data)) {
					ResponseCourseLogDTO rdto = parserJson(
							data, ResponseCourseLogDTO.class);
					if (rdto != null && rdto.getResultCode() == 1) {
						Message msg = Message.obtain();
						msg.obj = rdto;
						msg.what = 100;
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(-100);
					}
				}else{
					handler.sendEmptyMessage(-100);
				}
			}

		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		// Runs before the switch, so the progress indicator closes on either outcome.
		dissmissProgress();
		switch (msg.what) {
		case 100:
			if(msg.obj != null && msg.obj instanceof ResponseCourseLogDTO){
				ResponseCourseLogDTO rdto = (ResponseCourseLogDTO) msg.obj;
				showMsg(""+rdto.getMessage());
			}
			// The screen closes on success even when the reply carries no usable message.
			finish();
			break;
		// On failure the screen stays open, so the user can submit again.
		case -100:
			showMsg("网络异常,请稍后！");
			break;
		}

	}
}
