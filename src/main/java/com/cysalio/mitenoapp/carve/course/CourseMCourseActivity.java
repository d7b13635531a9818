/*
 * Shows the full details of a course passed in as a serialized CourseInfo under "cm_couse", then
 * fetches how many people have signed in. onCreate must set the course before initOncreate fills
 * the views from it, and must build courseLog before loadnewData starts the worker thread that
 * sends it. That thread posts 511 with the decoded response, -511 for a rejected or undecodable
 * reply, or -512 for no reply, and handleMessage turns 511 into the sign-in count. The sign-in
 * button opens the per-person list for the same course id.
 */
package com.cysalio.mitenoapp.carve.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestCourseLogDTO;
import com.cysalio.mitenoapp.dto.ResponseCourseLogDTO;
import com.cysalio.mitenoapp.entity.CourseInfo;
import com.cysalio.mitenoapp.entity.CourseLog;
import com.cysalio.mitenoapp.utils.NetState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 课程详细信息界面
 * 
 *跳转前的界面 传递一个包含课程基本数据的实体类（cm_couse）
 */
@SuppressLint("SimpleDateFormat")
public class CourseMCourseActivity extends BaseActivity {

	
	/**
	 * Request payload for the sign-in query; only its course id is set.
	 */
	private CourseLog courseLog;
	/**
	 * Holds the sign-in records from the latest successful response, and its size is the count
	 * shown.
	 */
	private List<CourseLog> courseLogs;
	CourseInfo couse;
	private TextView t_signNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_mcourse_layout);
		//接收传递的参数
		 couse=(CourseInfo) this.getIntent().getExtras().getSerializable("cm_couse");
		initOncreate();
		courseLogs=new ArrayList<CourseLog>();
		courseLog=new CourseLog();
 		courseLog.setCourseId(couse.getCourseId().toString());
 		loadnewData();
	}
	/**
	 * 初始化数据，
	 */
	@SuppressLint("SimpleDateFormat")
	private void initOncreate(){
		TextView txt_title=(TextView) this.findViewById(R.id.txt_title);
		txt_title.setText("课程详细信息");
		ImageView ole_back=(ImageView) this.findViewById(R.id.img_back);
		ole_back.setOnClickListener(listener);
		TextView txt_cmci_starttime=(TextView) this.findViewById(R.id.txt_cmci_starttime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		// Dates are stored in seconds, so 1000L converts them to the milliseconds Date expects:
		// 1,600,000,000 s becomes 1,600,000,000,000 ms.
		String courseStarttime = sdf.format(new Date(couse.getStartDate()* 1000L));
		String courseEndtime = sdf.format(new Date(couse.getEndDate() * 1000L));
		txt_cmci_starttime.setText(""+courseStarttime);
		TextView txt_cmci_endtime=(TextView) this.findViewById(R.id.txt_cmci_endtime);
		txt_cmci_endtime.setText(""+courseEndtime);
		TextView txt_cmci_money=(TextView) this.findViewById(R.id.txt_cmci_money);
		// A null funding source is shown as "暂无" instead of an empty field.
		if(couse.getFundsSource()==null){
			txt_cmci_money.setText("暂无");
		}else{
			txt_cmci_money.setText(couse.getFundsSource());
		}
		TextView txt_cmci_money1=(TextView) this.findViewById(R.id.txt_cmci_money1);
		txt_cmci_money1.setText(couse.getTrainFunds()+"元");
		TextView txt_cmci_trianNum=(TextView) this.findViewById(R.id.txt_cmci_trianNum);
		txt_cmci_trianNum.setText(couse.getTrainNumber()+"人");
		t_signNum=(TextView) this.findViewById(R.id.txt_cmci_signNum);
 		// Placeholder until the count arrives; it stays as just "人" if there is no network or the
 		// request fails.
 		t_signNum.setText("人");
		TextView txt_cmci_RegionName=(TextView) this.findViewById(R.id.txt_cmci_RegionName);
		txt_cmci_RegionName.setText(couse.getRegionName().toString());
		TextView txt_cmci_sponsorUnit=(TextView) this.findViewById(R.id.txt_cmci_sponsorUnit);
		txt_cmci_sponsorUnit.setText(couse.getSponsorUnit().toString());
		TextView  txt_cmci_TrainingAd=(TextView) this.findViewById(R.id.txt_cmci_TrainingAd);
		txt_cmci_TrainingAd.setText(couse.getTrainAddr().toString());
		TextView txt_cmci_tContent=(TextView) this.findViewById(R.id.txt_cmci_tContent);
		txt_cmci_tContent.setText(Html.fromHtml((couse == null || couse.getContent() == null ? ""
				: couse.getContent().toString())));
		Button btn_courseSigninfo=(Button) this.findViewById(R.id.btn_courseSigninfo);
		btn_courseSigninfo.setOnClickListener(listener);
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btn_courseSigninfo){
				Intent intent=new Intent();
				intent.setClass(CourseMCourseActivity.this, CourseMSignListActivity.class);//跳转到详细的签到人数列表
				Bundle bundle=new Bundle();
				bundle.putString("courseId", couse.getCourseId().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}else if(v.getId()==R.id.img_back){//返回
				CourseMCourseActivity.this.finish();
			}
		}
	};
	//联网数据
	private void loadnewData(){
		// With no network the method returns without posting a message, so the count placeholder
		// is left unchanged.
		if (!NetState.isAvilable(CourseMCourseActivity.this)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestCourseLogDTO mCourseLogDTO = new RequestCourseLogDTO();
				mCourseLogDTO.setDeviceId(application.getDeviceId_2());
				mCourseLogDTO.setUserId(application.getUserId_2());
				mCourseLogDTO.setCourseLog(courseLog);
				String url = "http://app.course-service.example/yulu/getSignUsers.do";
				String param = encoder(mCourseLogDTO);
				// 设置了url与参数，开启请求
				String result = requestByPost(url, param);
				System.out.println("result----"+result);
				// A null or empty reply is sent as -512. A reply that fails to decode or has a
				// result code other than 1 is sent as -511, and the two toasts differ only by a
				// trailing exclamation mark.
				if (result != null && !"".equals(result)) {
					// 数据回来啦。
					ResponseCourseLogDTO data = decoder(result,
							ResponseCourseLogDTO.class);
					if (data != null && data.getResultCode() == 1) {
						Message msg = new Message();
						msg.what = 511;
						msg.obj = data;
						handler.sendMessage(msg);

					} else {
						handler.sendEmptyMessage(-511);
					}
				} else {
					// 请求无返回，返回失败。
					handler.sendEmptyMessage(-512);
				}
			}
		}).start();
		
	}

	@Override
	protected void handleMessage(Message msg) {
		// Progress is dismissed first, for every message code.
		dissmissProgress();
		switch (msg.what) {
		case 511:
			if (msg.obj instanceof ResponseCourseLogDTO) {
				ResponseCourseLogDTO data = (ResponseCourseLogDTO) msg.obj;
				// Clearing before adding replaces the records rather than adding to them, so a
				// response with 12 logs always shows "12人".
				courseLogs.clear();
				courseLogs.addAll(data.getCourseLogs());
				t_signNum.setText(""+courseLogs.size()+"人");
			}
			break;
		case -511:
			showMsg("网络连接异常");
			break;
		case -512:
			showMsg("网络连接异常！");
			break;

		default:
			// Any other code shows a generic retry prompt.
			showMsg("请重试");
			break;
		}
	}
}
