/*
 * Shows a course's management details and the number of people signed in to it. onCreate takes a
 * serialized CourseInfo from the cm_couse extra and fills the static fields in initOncreate. It
 * then builds a CourseLog holding only the course id and posts it in loadnewData on a background
 * thread. handleMessage receives the outcome, replaces courseLogs with the returned sign-in
 * records and shows their count. The sign-in info button opens the full list screen with the
 * course id.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestCourseLogDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseLogDTO;
import com.cysalio.mitenoapp.entity.CourseInfo;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 培训课程
 * 
 */
public class CourseMCourseActivity extends BaseActivity {

	/** 显示，签到人数 */
	private TextView t_signNum;
	/** 得到的课程 */
	CourseInfo couse;
	/** 签到记录 */
	private List<CourseLog> courseLogs;
	/** 用来查询参与课程的人的信息 */
	private CourseLog courseLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_mcourse_layout);

		Intent inten = getIntent();
		// The extra is required; getExtras is not null-checked and couse is read by everything
		// that follows.
		couse = (CourseInfo) inten.getExtras().getSerializable("cm_couse");

		// initOncreate must run after couse is set, because every field it fills reads from couse.
		initOncreate();
		courseLogs = new ArrayList<CourseLog>();
		// courseLog must be built before loadnewData, because the worker thread sends this object
		// as the query.
		courseLog = new CourseLog();
		courseLog.setCourseId(couse.getCourseId().toString());
		loadnewData();
	}

	@SuppressLint("SimpleDateFormat")
	private void initOncreate() {
		// 标题
		TextView t_title = (TextView) findViewById(R.id.txt_title);
		t_title.setText("课程详细信息");
		// 将返回按钮加入监听器
		ImageView iback = (ImageView) findViewById(R.id.img_back);
		iback.setOnClickListener(listener);
		// 转换时间格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		// Dates are stored in seconds and multiplied by 1000 as a long for Date; for example, 60
		// becomes 60000 ms.
		String startTime = sdf.format(new Date(couse.getStartDate().longValue() * 1000));
		String endTime = sdf.format(new Date(couse.getEndDate().longValue() * 1000));
		// 开始时间
		TextView t_starttime = (TextView) findViewById(R.id.txt_cmci_starttime);
		t_starttime.setText(startTime + "");
		// 结束时间
		TextView t_endtime = (TextView) findViewById(R.id.txt_cmci_endtime);
		t_endtime.setText(endTime + "");

		// 经费来源
		TextView t_money = (TextView) findViewById(R.id.txt_cmci_money);
		// A missing funds source is shown as 暂无.
		if (couse.getFundsSource() == null) {
			t_money.setText("暂无");
		} else {
			t_money.setText(couse.getFundsSource());
		}
		// 培训经费
		TextView t_money1 = (TextView) findViewById(R.id.txt_cmci_money1);
		t_money1.setText(couse.getTrainFunds() + "元");
		// 培训人数
		TextView t_TrainNum = (TextView) findViewById(R.id.txt_cmci_trianNum);
		t_TrainNum.setText(couse.getTrainNumber() + "人");
		// 已签到人数
		t_signNum = (TextView) findViewById(R.id.txt_cmci_signNum);
		// Only the unit is shown until a successful response replaces it with the count.
		t_signNum.setText( "人");
		// 培训主办单位
		TextView t_RegionName = (TextView) findViewById(R.id.txt_cmci_RegionName);
		t_RegionName.setText(couse.getRegionName().toString());
		// 培训举办单位
		TextView t_sponsorUnit = (TextView) findViewById(R.id.txt_cmci_sponsorUnit);
		t_sponsorUnit.setText(couse.getSponsorUnit().toString());
		// 培训地址
		TextView t_address = (TextView) findViewById(R.id.txt_cmci_TrainingAd);
		t_address.setText(couse.getTrainAddr().toString());
		// 培训内容
		TextView t_content = (TextView) findViewById(R.id.txt_cmci_tContent);
		// A null content falls back to an empty string, so Html.fromHtml always gets a non-null
		// input.
		String content = "";
		if ((couse != null) && (couse.getContent() != null)) {
			content = couse.getContent().toString();
		}
		t_content.setText(Html.fromHtml(content));
		// 签到信息
		Button but1 = (Button) findViewById(R.id.btn_courseSigninfo);
		but1.setOnClickListener(listener);
	}

	/**
	 * 监听器
	 */
	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.btn_courseSigninfo) {
				// 签到按钮
				Intent intent = new Intent();
				intent.setClass(CourseMCourseActivity.this, CourseMSignListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("courseId", couse.getCourseId().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (v.getId() == R.id.img_back) {
				finish();
			}
		}
	};

	/**
	 * 获取签到人员信息 网络请求
	 */
	private void loadnewData() {
		// 请求网络获取信息
		if (NetState.isAvilable(this)) {
			// With no network nothing is sent, and the count keeps its placeholder.
			showProgress("信息处理中请稍后...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestCourseLogDTO requestDTO = new RequestCourseLogDTO();
					requestDTO.setDeviceId(application.getDeviceId_2());
					requestDTO.setUserId(application.getUserId_2());
					requestDTO.setCourseLog(courseLog);
					String result = requestByPost("http://server.example/app/getSignUsers.do",encoder(requestDTO));
					System.out.println("result----"+result);
					// A null or empty response sends -512. A reply that fails to decode, or whose
					// result code is not 1, sends -511. Result code 1 sends 511 with the DTO.
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(-512);
					} else {
						ResponseCourseLogDTO responseCourseInfoDTO = decoder(result, ResponseCourseLogDTO.class);
						if (responseCourseInfoDTO != null && responseCourseInfoDTO.getResultCode() == 1) {
							Message message = new Message();
							message.what = 511;
							message.obj = responseCourseInfoDTO;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(-511);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * 处理网络请求
	 */
	@Override
	protected void handleMessage(Message msg) {
		// Progress is dismissed first, for every code, before the message is handled.
		dissmissProgress();
		switch (msg.what) {
		case -512:
			showMsg("网络连接异常！");
			break;
		case -511:
			showMsg("网络连接异常");
			break;
		case 511:
			if (msg.obj instanceof ResponseCourseLogDTO) {
				ResponseCourseLogDTO courselogDTO = (ResponseCourseLogDTO) msg.obj;
				// The list is cleared before adding, so a repeated response replaces the records
				// rather than adding to them. The shown count is the list size; for example, three
				// records give 3人.
				courseLogs.clear();
				courseLogs.addAll(courselogDTO.getCourseLogs());
				t_signNum.setText(courseLogs.size()+ "人");
			}
			break;
		// Codes other than those loadnewData sends fall through to a generic retry prompt.
		default:
			showMsg("请重试");
			break;
		}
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
