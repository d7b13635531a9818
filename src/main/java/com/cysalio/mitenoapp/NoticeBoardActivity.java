/*
 * Shows one internal notice and lets the user mark it as read. onCreate takes an Internalnotice
 * and an "isRead" string from the extras, and initPage fills in the title, author, creation time,
 * view count and HTML content. The read button appears only when isRead is 0. Tapping it disables
 * the button and posts to addNoticeLog.do on a worker thread. handleMessage then hides the button
 * on what 44, or re-enables it for a retry on -100.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestIntnoticeDTO;
import com.cysalio.mitenoapp.dto.ResponseIntnoticeDTO;
import com.cysalio.mitenoapp.entity.Internalnotice;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 内部公告界面
 */
public class NoticeBoardActivity extends NoticeBase{
	/**
	 * Defaults to 1, meaning read, when the "isRead" extra is missing or empty, so the button
	 * stays hidden.
	 */
	private int int_isRead =  1;//是否阅读
	private Button isRead;  //阅读
	/**
	 * Declared again here, so the listener writes, and requestAddnoticeLog reads, this class's own
	 * field rather than NoticeBase's isLog.
	 */
	private boolean isLog;  //记录
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// This replaces the empty notice made in super.onCreate. getExtras() returns null when the
		// Intent has no extras, and then this line throws.
		notice = (Internalnotice) bundle.get("Internal_notice");
		String isre = bundle.getString("isRead");
		if (isre != null && !"".equals(isre)) {
			// A non-numeric string throws NumberFormatException here.
			int_isRead =  Integer.parseInt(isre);
		}
		// The layout must be set before initPage, because initPage looks up views. When notice is
		// null, only the toast appears and the views keep their layout defaults.
		setContentView(R.layout.internal_noticelayout);
		// 初始化控件
		if (notice != null) {
			initPage();
		} else {
			showMsg("信息加载失败！");
		}
	}
	
	/*** 初始化控件* */
	@SuppressLint("SimpleDateFormat")
	private void initPage() {
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		((TextView) findViewById(R.id.txt_title)).setText("内部公告");
		//标题
		TextView title = (TextView) findViewById(R.id.txt_internalnotice_title);
		title.setText(""+notice.getTitle());
		//作者
		TextView name = (TextView) findViewById(R.id.txt_internalnotice_name);
		name.setText(" 作者:" + notice.getUserName());
		//发布时间等
		TextView other = (TextView) findViewById(R.id.txt_internalnotice_other);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// A null creation date would make format throw.
		other.setText(" " + format.format(notice.getCreateDate()) + " 浏览次数:" + notice.getScanCount());
		//内容
		TextView content = (TextView) findViewById(R.id.txt_internalnotice_content);
		// The body is treated as HTML and wrapped in a font tag, so Html.fromHtml draws it in that
		// light colour.
		String getContent = "<font color='#f1f1f1'>" + notice.getContent() +"</font>";
		content.setText(Html.fromHtml(getContent));
		//是否阅读
		isRead = (Button) findViewById(R.id.btn_internalnotice_isread);
		// Values other than 0 or 1 leave the button at its layout visibility, with no click
		// listener attached.
		if (int_isRead == 1) {
			isRead.setVisibility(View.GONE);
		} else if (int_isRead == 0) {
			isRead.setVisibility(View.VISIBLE);
			isRead.setOnClickListener(listener);
		}
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_internalnotice_isread: //阅读
				isLog = true;
				requestAddnoticeLog();
				// Disabled at once so repeated taps cannot send duplicate log requests. The
				// offline branch below and the -100 case re-enable it.
				isRead.setEnabled(false);
				break;
			case R.id.img_back:
				NoticeBoardActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 提交阅读请求
	 */
	private void requestAddnoticeLog() {
		// No request is made, so the button is re-enabled here; otherwise it would stay disabled
		// with nothing pending.
		if (!NetState.isAvilable(this)) {
			isRead.setEnabled(true);
			return;
		}
		showProgress();
		new Thread(new Runnable() {
			public void run() {
				RequestIntnoticeDTO request = new RequestIntnoticeDTO();
				request.setLog(isLog);
				request.setModuleCode("");
				request.setModuleName("内部交流");
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				request.setRegionId(application.getRegionCode());
				// Sends only the id of the notice on screen; the other fields match the list
				// requests in NoticeBase.
				request.setId(notice.getId());
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("jsonData", encoder(request));
				System.out.println("param----" + param);
				try {
					String result = requestByPost(
							"http://notices.example/api/addNoticeLog.do", param);
					if (result != null && !"".equals(result)) {
						ResponseIntnoticeDTO responseDTO = decoder(result,
								ResponseIntnoticeDTO.class);
						if (responseDTO.getResultCode() == 1) {
							Message mesge = Message.obtain();
							mesge.obj = responseDTO;
							mesge.what = 44;
							handler.sendMessage(mesge);
						} else {
							// Every failure, whether a bad code, an empty body or an exception,
							// maps to -100 so the user can retry.
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 44:
			showMsg("已读");
			isRead.setVisibility(View.GONE);
			break;
		case -100:
			isRead.setEnabled(true);
			showMsg("网络异常,请重试！");
			break;
		}
		// Runs for every message, including unmatched codes, so the progress shown in
		// requestAddnoticeLog is always dismissed.
		dissmissProgress();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
