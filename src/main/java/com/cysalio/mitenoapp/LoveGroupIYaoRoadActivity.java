/*
 * Shows the shipping status of a help order. onCreate reads the order number and ids from the
 * launching intent, loads a parcel-tracking web page into the WebView, and asks the backend on a
 * worker thread for the tracking number and delivery address. Worker threads never touch views:
 * they post Messages to handler, and handleMessage on the UI thread turns what 400 into filled
 * text views and -100 into an error toast. The back and confirm-receipt buttons open other screens
 * and finish this one, passing the ids on to the confirmation screen.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.aixinbang.dto.RequestOgisticsInfoDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseOgisticsInfoDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.OgisticsInfo;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 物流动态页
 */
public class LoveGroupIYaoRoadActivity extends BaseActivity {
	/**
	 * Read from extras key "ahId"; RoadSelect sends it as phId, and the confirm button forwards it
	 * under "helplove".
	 */
	private int ahId;//活动的Id
	private String contributorId;//传递的贡献者的Id
	// 爱心榜订单号
	private String LoveNo;
	// 快递单号
	private String OgisticsNo;
	//类型
	private int lovetype;

	// 返回
	private ImageView img_back;
	// 标题
	private TextView txt_title;
	// 爱心榜订单号Tv
	private TextView txt_loveroad_danhao;
	// 收货地址
	private TextView txt_loveroad_shxx;
	private WebView webView;
	// 确认收货
	private Button btn_qsbgx;

	/**
	 * Extras of the launching intent, read once in onCreate; the click listener builds its own
	 * local Bundle instead of reusing this one.
	 */
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovewoyaodroad_detail_layout);
		this.getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_loveroad_danhao = (TextView) findViewById(R.id.txt_loveroad_danhao);
		txt_loveroad_shxx = (TextView) findViewById(R.id.txt_loveroad_shxx);
		btn_qsbgx = (Button) findViewById(R.id.img_qsbgn);
		// Shown whatever the layout default is, so confirming receipt is always available on this
		// screen.
		btn_qsbgx.setVisibility(View.VISIBLE);

		img_back.setOnClickListener(listener);
		btn_qsbgx.setOnClickListener(listener);

		txt_title.setText("爱心帮");

		// 取出爱心帮的订单号
		Intent intent = this.getIntent();
		bundle = intent.getExtras();
		LoveNo = bundle.getString("LoveNo");
		contributorId = bundle.getString("contributorId");
		ahId = bundle.getInt("ahId");
		lovetype = bundle.getInt("lovetype");
		// Runs before the order check, so the tracking page loads even when no order number was
		// passed.
		init();
		System.out.println("LoveNo---" + LoveNo);
		// The backend query runs only for a non-empty number; otherwise both text views keep their
		// layout contents.
		if (!"".equals(LoveNo) && LoveNo !=null) {
			initdanhao(LoveNo);// 传递订单号过去，用以查询快递单号。
		}
	}


	/**
	 * Sends ahId as the PublishHelp id and, when resultCode is 1, posts the decoded response as
	 * what 100; any other code posts nothing.
	 */
	private void RoadSelect() {
		if (NetState.isAvilable(this)) {
			showProgress();
			// 请求网络等待时间，必须开启新的线程
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						RequestPublishHelpDTO request = new RequestPublishHelpDTO();
						request.setDeviceId(application.getDeviceId_2());
						request.setUserId(application.getUserId_2());
						PublishHelp help = new PublishHelp();
						help.setPhId(ahId);
						request.setPublishHelp(help);
						// 请求服务器端
						final HashMap<String, String> param = new HashMap<String, String>();
						// The whole request travels as one form field, "jsonData", holding the
						// encoded DTO; initdanhao posts the same way.
						param.put("jsonData", encoder(request));
						System.out.println("param----" + param);
						String result = requestByPost(
								"http://api.example/axb_app/findApplyHelpById.action", param);
						// 获取服务器返回值
						System.out.println("result111--" + result);
						// A null or empty reply becomes -100, which handleMessage shows as a
						// network error.
						if (result != null && !"".equals(result)) {
							ResponsePublishHelpDTO dto = decoder(result,
									ResponsePublishHelpDTO.class);
							// 响应成功
							if (dto.getResultCode() == 1) {
								Message mesge = new Message();
								mesge.obj = dto;
								mesge.what = 100;
								handler.sendMessage(mesge);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
	}
	

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both branches start the next screen and then finish this one, so back navigation
			// does not return here.
			switch (v.getId()) {
			case R.id.img_back:

				Intent intent2 = new Intent(LoveGroupIYaoRoadActivity.this,
						LoveGroupOrdernoActivity.class);
				startActivity(intent2);
				finish();

				break;
			case R.id.img_qsbgn:
				Intent intent = new Intent(LoveGroupIYaoRoadActivity.this,
				LoveGroupQSThanksActivity.class);
				// The confirmation screen gets ahId under the key "helplove", not "ahId", along
				// with the type, order number and contributor id.
				Bundle bundle = new Bundle();
				bundle.putInt("helplove", ahId);
				bundle.putInt("lovetype", lovetype);
				bundle.putString("LoveNo", LoveNo);
				bundle.putString("contributorId", contributorId);
				System.out.println("==contributorId==="+contributorId);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Cases match the what codes the worker threads post: 100 from RoadSelect, 400 from
		// initdanhao, -100 from either.
		switch (msg.what) {
		case 100:
			if(msg.obj!=null&&msg.obj instanceof ResponsePublishHelpDTO){
				ResponsePublishHelpDTO obj = (ResponsePublishHelpDTO)msg.obj;
			}
			break;
			
		case -100:
			showMsg("网络异常请尝试！");
			break;
		case 400:
			// The instanceof test guards the cast, so a message with what 400 but no DTO is
			// skipped.
			if (msg.obj != null && msg.obj instanceof ResponseOgisticsInfoDTO) {
			ResponseOgisticsInfoDTO reInfoDTO = (ResponseOgisticsInfoDTO) msg.obj;
			System.out.println("reInfoDTO===" + reInfoDTO.toString());
			if (reInfoDTO != null) {
				OgisticsNo = reInfoDTO.getOgisticsInfo().getOgisticsNo();
				System.out.println("OgisticsNo---" + OgisticsNo);
				setValue(reInfoDTO.getOgisticsInfo());
			}
		}
		break;
		default:
			break;
	}
	// Runs for every message, so the progress view is dismissed on success, on error and for codes
	// with no case.
	dissmissProgress();

}

	/**
	 * Configures the WebView with JavaScript on and points it at the tracking site; it sends no
	 * order data to the page.
	 */
	@SuppressLint({ "SetJavaScriptEnabled" })
	private void init() {
		webView = (WebView) findViewById(R.id.web_baiduweb);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.loadUrl("http://m.kuaidi100.com/index_all.html");
		// 页面内跳转仍在本WebView中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
} 

	/**
	 * The number shown comes from the OgisticsNo field, which handleMessage sets just before this
	 * call; the parameter supplies only the address.
	 */
	private void setValue(OgisticsInfo help){
		if(!"".equals(OgisticsNo) && OgisticsNo != null){
			txt_loveroad_danhao.setText(OgisticsNo);
		}else{
			txt_loveroad_danhao.setText("");
		}
		
		txt_loveroad_shxx.setText(help.getOgisticsAddress());
		
		
	}
	
	
	/**
	 * Unlike RoadSelect, it shows no progress, and exceptions from the request also post -100.
	 * With no network it does nothing.
	 */
	private void initdanhao(final String loveHelpNo) {
		if (NetState.isAvilable(this)) {
			// 请求网络等待时间，必须开启新的线程
			new Thread(new Runnable() {

				@Override
				public void run() {

					RequestOgisticsInfoDTO request = new RequestOgisticsInfoDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					OgisticsInfo ogisticsInfo = new OgisticsInfo();
					ogisticsInfo.setLoveNo(loveHelpNo);
					request.setOgisticsInfo(ogisticsInfo);
					// 请求服务器端
					final HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String result = requestByPost(
								"http://api.example/axb_app/findOgisTicsInfo.action",param);
						// 获取服务器返回值
						
						System.out.println("result22--" + result);
						if (result != null && !"".equals(result)) {
							ResponseOgisticsInfoDTO dto = decoder(result,ResponseOgisticsInfoDTO.class);
							// 响应成功
							if (dto.getResultCode() == 1) {
								Message mesge = new Message();
								mesge.obj = dto;
								mesge.what = 400;
								handler.sendMessage(mesge);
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
	}

	/**
	 * onResume and onPause each report to MobclickAgent so the analytics library can time this
	 * screen's session.
	 */
	@Override
	public void onResume() { 
		super.onResume();
		// 友盟自动统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟自动统计
		MobclickAgent.onPause(this);
	}
}
