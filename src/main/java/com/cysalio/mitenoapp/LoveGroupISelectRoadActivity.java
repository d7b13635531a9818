/*
 * Shows delivery tracking for one help match and lets the receiver confirm it. onCreate reads
 * LoveNo, contributorId, ahId and loveType from the extras and loads a parcel-tracking web page
 * into the WebView. When LoveNo is non-empty it calls initdanhao, which fetches logistics info on
 * a background thread and posts it as what 400. handleMessage stores the tracking number, and
 * setValue shows it with the address. The sign-and-thank button passes the same ids on to
 * LoveGroupQSThanksActivity and closes this screen.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.aixinbang.dto.RequestApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestOgisticsInfoDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseApplyHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseOgisticsInfoDTO;
import com.cysalio.mitenoapp.aixinbang.entity.ApplyHelp;
import com.cysalio.mitenoapp.aixinbang.entity.OgisticsInfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 类描述: 物流公司信息页面
 * 
 */
public class LoveGroupISelectRoadActivity extends BaseActivity {
	private TextView txt_title;// 标题
	private ImageView img_back;// 返回按钮
	private WebView webView;// 物流网页
	private TextView  txt_loveroad_danhao,txt_loveroad_shxx;
	private Button btn_qsbgx;//签收并感谢
	/**
	 * When null or empty, no logistics lookup is made and the number and address keep their layout
	 * values.
	 */
	private String LoveNo;
	private String contributorId;
	/**
	 * Sent to the server by RoadSelect and passed to the thanks screen under the key "helplove".
	 */
	private int  ahId;//对接id
	private String OgisticsNo;//物流单号
    /**
     * Passed through unchanged to the thanks screen.
     */
    private	int loveType;//判断是否爱心帮还是他的爱心
	/**
	 * The launching extras; they must be present, because getExtras() returns null without them.
	 */
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovewxdroad_detail_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_loveroad_danhao=(TextView)findViewById(R.id.txt_loveroad_danhao);
		txt_loveroad_shxx=(TextView)findViewById(R.id.txt_loveroad_shxx);
		btn_qsbgx=(Button)findViewById(R.id.img_qsbgn);
		// The sign-and-thank button is always shown on this screen.
		btn_qsbgx.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(listener);
		btn_qsbgx.setOnClickListener(listener);

		txt_title.setText("爱心帮");
		Intent intent=getIntent();
		bundle=intent.getExtras();
	    LoveNo=bundle.getString("LoveNo");
	    contributorId=bundle.getString("contributorId");
	    ahId=bundle.getInt("ahId");
	    loveType=bundle.getInt("loveType");
		init();
	    // "".equals(LoveNo) does not throw on null, so the null check can come second.
	    if(!("".equals(LoveNo))&&LoveNo!=null){
	    	initdanhao(LoveNo);
	    }
	}
	
	/**
	 * Looks up the match by ahId; a response with resultCode 1 is posted as what 100, and an empty
	 * body posts -100.
	 */
	private void RoadSelect(){
        if(NetState.isAvilable(this)){
         showProgress();
         new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					RequestApplyHelpDTO request=new RequestApplyHelpDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					ApplyHelp bean=new ApplyHelp();
					bean.setAhId(ahId);
					request.setApplyHelp(bean);
					HashMap<String, String> param=new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----"+param);
					String result=requestByPost("http://server.example/axb_app/findApplyHelpById.action", param);
					System.out.println("result--"+result);
					if(result!=null&&!"".equals(result)){
						ResponseApplyHelpDTO dto=(ResponseApplyHelpDTO)decoder(result, ResponseApplyHelpDTO.class);
						if(dto.getResultCode()==1){
							Message mesge=new Message();
							mesge.obj=dto;
							mesge.what=100;
							handler.sendMessage(mesge);
						}

					}else{
						handler.sendEmptyMessage(-100);
						return;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}).start();
        }
	}
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -100:
			showMsg("网络异常请尝试！");
			break;
		case 100:
			// A what-100 response is only cast; nothing on screen changes.
			if(msg.obj!=null&&msg.obj instanceof ResponseApplyHelpDTO){
				ResponseApplyHelpDTO obj=(ResponseApplyHelpDTO)msg.obj;
				
			}
			break;
			// The number is stored in the field before setValue runs, because setValue reads the
			// field and not its argument for it.
			case 400:
				if (msg.obj != null && msg.obj instanceof ResponseOgisticsInfoDTO) {
					ResponseOgisticsInfoDTO reInfoDTO = (ResponseOgisticsInfoDTO) msg.obj;
					System.out.println("reInfoDTO==="+reInfoDTO.toString());
					if (reInfoDTO != null ) {
						OgisticsNo=reInfoDTO.getOgisticsInfo().getOgisticsNo();
						setValue(reInfoDTO.getOgisticsInfo());
						System.out.println("OgisticsNo---"+OgisticsNo);
					}
				} 
				break;
		default:
			break;
		}
		// Also runs for what 400, although initdanhao never calls showProgress.
		dissmissProgress();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		// JavaScript is enabled for the tracking page loaded below.
		this.webView = (WebView) this.findViewById(R.id.web_baiduweb);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.loadUrl("http://m.kuaidi100.com/index_all.html");

		// 重写shouldOverrideUrlLoading在当前view中打开网页链接，不启动外部浏览器
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	/**
	 * The confirm branch forwards ahId, loveType, LoveNo and contributorId, then finishes, so Back
	 * from the thanks screen does not return here.
	 */
	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_qsbgn:
				Intent intent=new Intent(LoveGroupISelectRoadActivity.this,LoveGroupQSThanksActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("helplove", ahId);
				bundle.putInt("loveType", loveType);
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
	/**
	 * An empty or null tracking number shows an empty field; the address is always taken from the
	 * argument.
	 */
	private void setValue(OgisticsInfo help) {
		if(!(""
				.equals(OgisticsNo))&&OgisticsNo!=null){
			txt_loveroad_danhao.setText(OgisticsNo);
		}else{
			txt_loveroad_danhao.setText("");
		}
		txt_loveroad_shxx.setText(help.getOgisticsAddress());
	}
	/**
	 * Shows no progress indicator. A resultCode other than 1 posts nothing, so the fields keep
	 * their values; an empty body or any exception posts -100.
	 */
	private void initdanhao(final String loveHelpNo){
		if (NetState.isAvilable(this)) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					RequestOgisticsInfoDTO request=new RequestOgisticsInfoDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					OgisticsInfo bean=new OgisticsInfo();
					bean.setLoveNo(loveHelpNo);
					request.setOgisticsInfo(bean);
					
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String result = requestByPost("http://server.example/axb_app/findOgisTicsInfo.action", param);
						System.out.println("result--" + result);
						if (result != null && !"".equals(result)) {
							ResponseOgisticsInfoDTO dto = (ResponseOgisticsInfoDTO) decoder(result, ResponseOgisticsInfoDTO.class);
							if (dto.getResultCode() == 1) {
								Message mesge = new Message();
								mesge.obj = dto;
								mesge.what = 400;
								handler.sendMessage(mesge);
							}
						} else {
							handler.sendEmptyMessage(-100);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-100);
					}
				}
				
			}).start();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Lifecycle events are reported to the analytics agent.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
