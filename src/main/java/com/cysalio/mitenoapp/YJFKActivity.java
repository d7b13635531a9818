/*
 * Collects a free-text suggestion and submits it to the server as feedback. onClick first checks
 * the text with checkEditFk. It then calls canFeedBack, which compares the time saved under
 * preference key "feedBackTime" with now to allow one submission per 30 minutes. advice sends the
 * request on a worker thread and posts what 100 with the decoded response, or -100. handleMessage
 * saves the submission time only on 100, shows the server's message and closes the screen.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestFeedBackDTO;
import com.cysalio.mitenoapp.dto.ResponseFeedBackDTO;
import com.cysalio.mitenoapp.entity.FeedBack;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 意见反馈
 */
public class YJFKActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_yjfk;
	private EditText txt_advice;
	private TextView txt_title;
	private ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjfk_layout);
		btn_yjfk = (Button) findViewById(R.id.btn_yjfk);
		txt_advice = (EditText) findViewById(R.id.txt_advice);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("意见反馈");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		btn_yjfk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			super.finish();
			break;
		case R.id.btn_yjfk:
			// Text is validated before the time limit, so empty or short input gets its own
			// message even inside the waiting period.
			if (checkEditFk()) {
				if(canFeedBack()){
					advice();
				}else {
					showMsg("半个小时之内不能连续反馈 ！");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 连接网络提交意见反馈，获取请求数据
	 */
	private void advice() {
		// When NetState.isAvilable returns false, no thread starts and no message is posted.
		if (NetState.isAvilable(this)) {
			// 开启线程请求数据
			new Thread(new Runnable() {
				@SuppressLint("SimpleDateFormat")
				public void run() {
					// 创建RequestDTO
					RequestFeedBackDTO requestFeedBackDTO = new RequestFeedBackDTO();
					requestFeedBackDTO.setDeviceId(application.getDeviceId_2());
					requestFeedBackDTO.setUserId(application.getUserId_2());
					FeedBack feedBack = new FeedBack();
					feedBack.setFeedContent(txt_advice.getText().toString());
					// Formats the current moment in the device's default time zone, e.g.
					// "2000-01-31 08:05:09" in the shape yyyy-MM-dd HH:mm:ss.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					feedBack.setFeedDate(simpleDateFormat.format(new Date()
							.getTime()));
					feedBack.setFeedLoginName(application.getLoginName());
					feedBack.setFeedUserName(application.getUserName());
					requestFeedBackDTO.setFeedBack(feedBack);
					// 请求地址
					String url = "http://api.sample.example/yulu/addFeedBack.do";

					String result = requestByPost(url,
							encoder(requestFeedBackDTO));
					System.out.println("result---" + result);

					// A null or empty reply posts -100 without trying to decode it.
					if (result != null && !"".equals(result)) {
						ResponseFeedBackDTO responseCourseInfoDTO = decoder(
								result, ResponseFeedBackDTO.class);
						if (responseCourseInfoDTO != null
								&& responseCourseInfoDTO.getResultCode() == 1) {
							Message message = new Message();
							message.what = 100;
							message.obj = responseCourseInfoDTO;
							handler.sendMessage(message);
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

	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -100:
			showMsg("提交失败，请重试！");
			break;
		case 100:
			if (msg.obj != null && (msg.obj instanceof ResponseFeedBackDTO)) {
				// The time is saved only after the server accepts the feedback, so a failed
				// submission does not start the 30-minute wait; commit writes synchronously.
				preferences.edit().putLong("feedBackTime", new Date().getTime())
						.commit();
				ResponseFeedBackDTO resoponse = (ResponseFeedBackDTO) msg.obj;
				showMsg(resoponse.getMessage());
				finish();
			}
			break;
		}
	}

	/**
	 * 数据非空验证
	 * 
	 * @return
	 */
	private boolean checkEditFk() {
		// The trimmed text must be at least 7 characters. "  abc  " counts as 3 and is rejected,
		// while "1234567" passes.
		String yjfk = txt_advice.getText().toString().trim();
		if (TextUtils.isEmpty(yjfk)) {
			showMsg("提交内容不能为空！");
		} else if (yjfk.length() < 7) {
			showMsg("建议太少，再提点建议至少7个字！");
		} else {
			return true;
		}

		return false;
	}

	private boolean canFeedBack() {
		boolean canFeed = true;
		// 0 is the default when nothing is stored, meaning no earlier submission, so feedback is
		// allowed.
		long startTime = preferences.getLong("feedBackTime", 0l);

		if (startTime != 0) {
			Date oldDate = new Date(startTime);
			Calendar cal = Calendar.getInstance();
			// The cutoff is now minus 30 minutes, and submission is blocked while the stored time
			// is after it. Stored 10:00: at 10:20 the cutoff is 9:50, which is before, so it is
			// blocked. At 10:30 the cutoff equals 10:00 and before() is false, so it is allowed.
			cal.add(Calendar.MINUTE, -30);
			Date d = cal.getTime();
			if (d.before(oldDate)) {
				canFeed = false;
			}
		}

		return canFeed;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
