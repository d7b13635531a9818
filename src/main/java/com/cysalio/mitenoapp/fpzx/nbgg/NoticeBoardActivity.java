/*
 * Shows one internal notice passed in the launching intent, with its title, author, creation time,
 * view count and content, and lets the user mark it as read. The read button appears only when the
 * isRead extra is 0. Tapping it disables the button and posts a read log for the notice's id on a
 * background thread. handleMessage then either hides the button on success (code 44) or re-enables
 * it and shows a network error (code -100).
 */
package com.cysalio.mitenoapp.fpzx.nbgg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestIntnoticeDTO;
import com.cysalio.mitenoapp.dto.ResponseIntnoticeDTO;
import com.cysalio.mitenoapp.entity.Internalnotice;
import com.cysalio.mitenoapp.utils.NetState;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 内部公告
 *
 */
public class NoticeBoardActivity extends NoticeBase {
	private int int_isRead=1;
	private Button isRead;
	/**
	 * Hides NoticeBase.isLog, so setting it here affects only requestAddnoticeLog and not the base
	 * class requests.
	 */
	private boolean isLog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Replaces the empty notice created by super.onCreate; a missing extra leaves it null, and
		// then only an error message is shown.
		notice = (Internalnotice) bundle.get("Internal_notice");
		String isReada = bundle.getString("isRead");
		// Without the extra, the default of 1 keeps the read button hidden; a non-numeric value
		// throws here.
		if(isReada != null && !"".equals(isReada)) {
			int_isRead = Integer.parseInt(isReada);
		}
		
		// Must come before initPage, which looks up views in this layout.
		setContentView(R.layout.internal_noticelayout);
		if (notice != null) {
			initPage();
		} else {
			showMsg("信息加载失败！");
		}
	}

	@SuppressLint("SimpleDateFormat") private void initPage() {
		((ImageView)findViewById(R.id.img_back)).setOnClickListener(listener);
		((TextView)findViewById(R.id.txt_title)).setText("内部公告");
		((TextView)findViewById(R.id.txt_internalnotice_title)).setText(""+ notice.getTitle());
		((TextView)findViewById(R.id.txt_internalnotice_name)).setText(" 作者:"+notice.getUserName());
		((TextView)findViewById(R.id.txt_internalnotice_other)).setText( " "+new SimpleDateFormat("yyyy-MM-dd HH:mm").format(notice.getCreateDate()) + " 浏览次数:" + notice.getScanCount());
		(((TextView)findViewById(R.id.txt_internalnotice_content))).setText(Html.fromHtml("<font color='#f1f1f1'>" + notice.getContent()+"</font>"));
		// Values other than 0 or 1 leave the button at its layout default and without a listener.
		isRead= (Button)findViewById(R.id.btn_internalnotice_isread);
		if(int_isRead==1){
			isRead.setVisibility(View.GONE);
		}else if(int_isRead==0){
			isRead.setVisibility(View.VISIBLE);
			isRead.setOnClickListener(listener);
		}
	}
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.btn_internalnotice_isread://已读
				isLog=true;
				requestAddnoticeLog();
				// Disabled to stop repeat submissions while the request runs; it is enabled again
				// on failure.
				isRead.setEnabled(false);
				break;

			default:
				break;
			}
		}
	};
	private void requestAddnoticeLog() {
		if (!NetState.isAvilable(this)) {
			// Re-enabled because the click handler has already disabled it before calling this
			// method.
			isRead.setEnabled(true);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestIntnoticeDTO requestDTO = new RequestIntnoticeDTO();
				requestDTO.setLog(isLog);
				requestDTO.setModuleCode("");
				requestDTO.setModuleName("内部交流");
				requestDTO.setDeviceId(application.getDeviceId_2());
				requestDTO.setUserId(application.getUserId_2());
				requestDTO.setRegionId(application.getRegionCode());
				requestDTO.setId(notice.getId());
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("jsonData", encoder(requestDTO));

				System.out.println("param----" + params);

				try {
					String result = requestByPost("http://app.example/yulu/addNoticeLog.do", params);
					if (result != null && !"".equals(result)) {
						ResponseIntnoticeDTO responseIntnoticeDTO = decoder(result, ResponseIntnoticeDTO.class);
						// Non-1 result codes, empty bodies and exceptions all map to -100, the one
						// code handleMessage treats as a retryable failure.
						if (responseIntnoticeDTO.getResultCode() == 1) {

							Message msg = Message.obtain();
							msg.obj = responseIntnoticeDTO;
							msg.what = 44;
							handler.sendMessage(msg);

						} else {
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
		case -100:
			isRead.setEnabled(true);
			showMsg("网络异常,请重试！");
			break;
		case 44:
			showMsg("已读");
			isRead.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Runs for every message, including codes this switch ignores.
		dissmissProgress();
	}
}
