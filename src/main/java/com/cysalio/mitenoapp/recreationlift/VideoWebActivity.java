/*
 * Turns taps on one video's action labels into background POST requests and brings their outcomes
 * back to the UI thread as handler messages. HitCount and MycCollections each build a request DTO
 * from the application's device and user ids plus infoId. They send it encoded as the jsonData
 * parameter, decode the reply and post a message code. handleMessage then tints a label and
 * detaches click listeners, or shows a toast. Hit is written by the click listener before the
 * thread starts and read again in handleMessage to pick which vote label to tint.
 */
package com.cysalio.mitenoapp.recreationlift;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestEntertainmentDTO;
import com.cysalio.mitenoapp.dto.RequestMycollectionsDTO;
import com.cysalio.mitenoapp.dto.ResponseEntertainmentDTO;
import com.cysalio.mitenoapp.dto.ResponseMycollectionsDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * Detail page for one video item, with like, dislike, collect and share actions. infoId, taken
 * from the extras under the key the video lists use, is sent with every request.
 */
public class VideoWebActivity extends BaseActivity {
	private WebView webView;
	private ImageView img_back;
	private TextView txt_title, txt_Webhaoping, txt_Webchaping, txt_Webshoucang, txt_Webfenxiang;
	private Bundle dataBundle;
	private int infoId;
	/**
	 * 1 for a like, 0 for a dislike; sent as praiseorbad and read back when the success message
	 * arrives.
	 */
	private int Hit;
	private int haoping;
	private int chaping;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_video_layout);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("娱乐生活");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		webView = (WebView) findViewById(R.id.webView1);
		dataBundle = this.getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, so a missing id is sent as 0.
		infoId = dataBundle.getInt("infoId");
		txt_Webchaping = (TextView) findViewById(R.id.txt_Webchaping);
		txt_Webhaoping = (TextView) findViewById(R.id.txt_Webhaoping);
		txt_Webshoucang = (TextView) findViewById(R.id.txt_Webshoucang);
		txt_Webfenxiang = (TextView) findViewById(R.id.txt_Webfenxiang);

		txt_Webchaping.setOnClickListener(listener);
		txt_Webhaoping.setOnClickListener(listener);
		txt_Webshoucang.setOnClickListener(listener);
		txt_Webfenxiang.setOnClickListener(listener);

	}

	private OnClickListener listener = new OnClickListener() {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				webView.onPause();
				finish();
				break;
			case R.id.txt_Webhaoping:
				Hit = 1;
				HitCount();
				break;
			case R.id.txt_Webchaping:
				Hit = 0;
				HitCount();
				break;
			case R.id.txt_Webshoucang:
				MycCollections();
				break;

			case R.id.txt_Webfenxiang:
				// The share text and link are fixed, so every video shares the same values.
				String haha = "娱乐生活\n";
				String shareUrl = "http://www.app-share.example/app.html";
				setShareContent(haha, shareUrl);
				break;
			}
		}
	};

	/**
	 * 点击量赞加载
	 */
	private void HitCount() {
		// Each tap starts a new thread. The labels keep their listeners until a success message
		// arrives, so repeated taps before then start further requests.
		new Thread(new Runnable() {

			@Override
			public void run() {

				RequestEntertainmentDTO req = new RequestEntertainmentDTO();
				req.setDeviceId(application.getDeviceId_2());
				req.setUserId(application.getUserId_2());
				req.setInfoId(infoId);
				req.setPraiseorbad(Hit);
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("jsonData", encoder(req));
				String result = requestByPost("http://server.example/app/uphitcount.do", paramsMap);
				System.out.println("点赞的result---" + result);
				// A null or empty reply is reported as a network error (-200). A decoded reply
				// whose resultCode is not 1 gives -300.
				if (result != null && !"".equals(result)) {
					ResponseEntertainmentDTO res = decoder(result, ResponseEntertainmentDTO.class);
					if (res.getResultCode() == 1) {
						Message msg = Message.obtain();
						msg.obj = res;
						// -200 + 346 = 146, the vote-success code that handleMessage matches with
						// the same expression.
						msg.what = -200 + 346;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-300);
					}
				} else {
					handler.sendEmptyMessage(-200);
				}

			}

		}).start();

	}

	/**
	 * 加入收藏
	 */

	private void MycCollections() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				RequestMycollectionsDTO req = new RequestMycollectionsDTO();
				req.setDeviceId(application.getDeviceId_2());
				req.setUserId(application.getUserId_2());
				// Module code "1009" is the same value as the push extra that opens the video tab
				// in New_RecreaTionActivity.
				req.setModuleCode("1009");
				req.setInfoId(infoId);
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("jsonData", encoder(req));
				String result = requestByPost("http://server.example/app/addmycollections.do", paramsMap);
				System.out.println("收藏result---" + result);
				if (result != null && !"".equals(result)) {
					ResponseMycollectionsDTO res = decoder(result, ResponseMycollectionsDTO.class);
					if (res.getResultCode() == 1) {
						Message msg = Message.obtain();
						msg.obj = res;
						// -200 + 350 = 150, the collect-success code. A failed collect uses -100,
						// not the vote's -300.
						msg.what = -200 + 350;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					handler.sendEmptyMessage(-200);
				}

			}

		}).start();

	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -200 + 346:
			// Either vote tints only the chosen label but removes both listeners, which allows one
			// vote per visit to the screen. Vote success shows no toast.
			if (Hit == 1) {

				txt_Webhaoping.setTextColor(getResources().getColor(R.color.joke_hou));
				txt_Webchaping.setOnClickListener(null);
				txt_Webhaoping.setOnClickListener(null);

			} else if (Hit == 0) {
				txt_Webchaping.setTextColor(getResources().getColor(R.color.joke_hou));
				txt_Webchaping.setOnClickListener(null);
				txt_Webhaoping.setOnClickListener(null);
			}
			break;
		case -200 + 350:
			showMsg("收藏成功!");
			// After a successful collect, only this label is tinted and detached; share and the
			// vote labels stay active.
			txt_Webshoucang.setTextColor(getResources().getColor(R.color.joke_hou));
			txt_Webshoucang.setOnClickListener(null);
			break;
		case -200:
			showMsg("网络异常,请重试！");
			break;

		case -100:
			showMsg("收藏失败!");
			break;

		case -300:
			showMsg("评赞失败!");
			break;

		default:
			break;
		}
	}
}
