/*
 * Shows the delivery status of one help request: it reads the request's number and ids from the
 * launching intent, loads a parcel-tracking web page, and fetches the request's logistics record
 * on a worker thread. Worker threads hand decoded responses to the base class handler as numbered
 * messages. handleMessage then fills in the tracking number and shipping address on the UI thread.
 * The two buttons either return to the order list or open the thanks screen, passing the same
 * extras on.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.dto.RequestOgisticsInfoDTO;
import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponseOgisticsInfoDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.OgisticsInfo;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.HashMap;

public class LoveGroupIYaoRoadActivity extends BaseActivity {
	private ImageView img_back;
	private TextView txt_title,txt_loveroad_danhao,txt_loveroad_shxx;
	private Button btn_qsbgx;
	private Bundle bundle;
	/**
	 * OgisticsNo is set only from the logistics response in handleMessage; the other two come from
	 * the launching intent's extras.
	 */
	private String OgisticsNo,LoveNo,contributorId;
	/**
	 * Both are read with getInt, so a missing key yields 0; both are forwarded unchanged to the
	 * thanks screen.
	 */
	private int ahId,lovetype;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovewoyaodroad_detail_layout);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		img_back=(ImageView) findViewById(R.id.img_back);
	    txt_title=(TextView) findViewById(R.id.txt_title);
	    txt_loveroad_danhao=(TextView) findViewById(R.id.txt_loveroad_danhao);
	    txt_loveroad_shxx=(TextView) findViewById(R.id.txt_loveroad_shxx);
	    // The button is bound to the img_qsbgn id, which is the id the click listener switches on,
	    // so the two must stay in step.
	    btn_qsbgx=(Button) findViewById(R.id.img_qsbgn);
	    btn_qsbgx.setVisibility(View.VISIBLE);
	    img_back.setOnClickListener(listener);
	    btn_qsbgx.setOnClickListener(listener);
		txt_title.setText("爱心帮");
		// The activity must be started with extras; getExtras returns null otherwise and the
		// following reads would throw.
		bundle=getIntent().getExtras();
		LoveNo=bundle.getString("LoveNo");
		contributorId=bundle.getString("contributorId");
		ahId=bundle.getInt("ahId");
		lovetype=bundle.getInt("lovetype");
		init();
		System.out.println("LoveNo---"+LoveNo);
		// The logistics lookup runs only for a non-empty LoveNo; otherwise both text fields keep
		// their layout defaults.
		if("".equals(LoveNo)||LoveNo==null){
			
		}else{
			initdanhao(LoveNo);
		}
	}
	
	/**
	 * Sends ahId as the PublishHelp id. It returns quietly without a network. An empty reply posts
	 * -100, a result code of 1 posts the decoded response as message 100, and any other code or a
	 * thrown exception posts nothing.
	 */
	private void RoadSelect() {
		if (!NetState.isAvilable(LoveGroupIYaoRoadActivity.this)) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RequestPublishHelpDTO requestPublishHelpDTO=new RequestPublishHelpDTO();
					requestPublishHelpDTO.setDeviceId(application.getDeviceId_2());
					requestPublishHelpDTO.setUserId(application.getUserId_2());
					PublishHelp publishHelp=new PublishHelp();
					publishHelp.setPhId(ahId);
					requestPublishHelpDTO.setPublishHelp(publishHelp);
					HashMap<String,String> param=new HashMap<String, String>();
					param.put("jsonData", encoder(requestPublishHelpDTO));
					System.out.println("param----"+param);
					String result=requestByPost("http://api.service.example/axb_app/findApplyHelpById.action", param);
					System.out.println("result111--"+result);
					if(result==null||"".equals(result)){
						handler.sendEmptyMessage(-100);
						return;
					}else{
						ResponsePublishHelpDTO responsePublishHelpDTO=decoder(result, ResponsePublishHelpDTO.class);
						if(1==responsePublishHelpDTO.getResultCode()){
							Message msg = new Message();
							msg.obj = responsePublishHelpDTO;
							msg.what = 100;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// -100 comes from either request on an empty reply, 100 from RoadSelect and 400 from
		// initdanhao; dissmissProgress runs after every message whatever its code.
		switch (msg.what) {
		case -100:
			showMsg("网络异常请尝试！");
			break;
		case 100:
			if(msg.obj!=null&&msg.obj instanceof ResponsePublishHelpDTO){
				ResponsePublishHelpDTO responsePublishHelpDTO=(ResponsePublishHelpDTO) msg.obj;
				
			}
			break;
		case 400://物流信息
		if(msg.obj!=null&&msg.obj instanceof ResponseOgisticsInfoDTO){
			ResponseOgisticsInfoDTO reInfoDTO=(ResponseOgisticsInfoDTO) msg.obj;
			System.out.println("reInfoDTO==="+reInfoDTO.toString());
			if(reInfoDTO!=null){
				// setValue reads the OgisticsNo field rather than its argument, so this assignment
				// must come before the call.
				OgisticsNo=reInfoDTO.getOgisticsInfo().getOgisticsNo();
				System.out.println("OgisticsNo---"+OgisticsNo);
				setValue(reInfoDTO.getOgisticsInfo());
			}
		}
			break;

		default:
			break;
		}
		dissmissProgress();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		webView = (WebView) findViewById(R.id.web_baiduweb);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://m.kuaidi100.com/index_all.html");
        // Loading every clicked link in the same view keeps navigation inside the embedded page
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient(){
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		view.loadUrl(url);
        		return true;
        	}
        });
	
	}
	private Button.OnClickListener listener=new Button.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// This goes to the order list explicitly and finishes, instead of relying on the back
			// stack.
			case R.id.img_back://返回按钮
				Intent intent=new Intent(LoveGroupIYaoRoadActivity.this, LoveGroupOrdernoActivity.class);
				LoveGroupIYaoRoadActivity.this.startActivity(intent);
				finish();
				break;
			case R.id.img_qsbgn://去感谢
				Intent intentQS=new Intent(LoveGroupIYaoRoadActivity.this, LoveGroupQSThanksActivity.class);
				Bundle bound=new Bundle();
				// The thanks screen receives ahId under the key helplove, not ahId.
				bound.putInt("helplove", ahId);
				bound.putInt("lovetype", lovetype);
				bound.putString("LoveNo", LoveNo);
				bound.putString("contributorId", contributorId);
				System.out.println("==contributorId==="+contributorId);
				intentQS.putExtras(bound);
				LoveGroupIYaoRoadActivity.this.startActivity(intentQS);
				finish();
				break;

			default:
				break;
			}
		}
	};

	private void setValue(OgisticsInfo ogisticsInfo) {
		// A null or empty tracking number shows as blank text; the address is set unconditionally.
		if("".equals(OgisticsNo)||OgisticsNo==null){
			txt_loveroad_danhao.setText("");
		}else{
			txt_loveroad_danhao.setText(OgisticsNo);
		}
		txt_loveroad_shxx.setText(ogisticsInfo.getOgisticsAddress());//收货信息
	}
	
	/**
	 * 爱心物流
	 */
	private void initdanhao(final String LoveHelpNo) {
		// Returns quietly when there is no network, so no message reaches the handler.
		if (!NetState.isAvilable(LoveGroupIYaoRoadActivity.this)) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request body wraps only the help number in an OgisticsInfo, with the device
				// and user ids taken from the application object.
				RequestOgisticsInfoDTO requestOgisticsInfoDTO=new RequestOgisticsInfoDTO();
				requestOgisticsInfoDTO.setDeviceId(application.getDeviceId_2());
				requestOgisticsInfoDTO.setUserId(application.getUserId_2());
				OgisticsInfo ogisticsInfo=new OgisticsInfo();
				ogisticsInfo.setLoveNo(LoveHelpNo);
				requestOgisticsInfoDTO.setOgisticsInfo(ogisticsInfo);
				HashMap<String,String> param=new HashMap<String, String>();
				param.put("jsonData", encoder(requestOgisticsInfoDTO));
				System.out.println("param----"+param);
				try {
					String result=requestByPost("http://api.service.example/axb_app/findOgisTicsInfo.action", param);
					System.out.println("result22--"+result);
					if(result==null||"".equals(result)){
						handler.sendEmptyMessage(-100);
						return;
					}else{
						ResponseOgisticsInfoDTO responseOgisticsInfoDTO=decoder(result, ResponseOgisticsInfoDTO.class);
						if(1==responseOgisticsInfoDTO.getResultCode()){
							Message msg = new Message();
							msg.obj = responseOgisticsInfoDTO;
							msg.what = 400;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Unlike RoadSelect, a thrown exception here also posts -100, so a failed
					// lookup still shows the network message.
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}
	
	
}
