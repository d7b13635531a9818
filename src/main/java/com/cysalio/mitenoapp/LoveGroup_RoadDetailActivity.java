/*
 * Shows the progress page for one help request. It reads the "Help" mode and the status extras
 * from the launching intent, picks a layout, and sets a status label from the numeric status. It
 * then loads a web page, built from a fixed base path plus the "url" extra, into a WebView.
 * initTitleBar must run before the WebView is configured, because that is where webView is looked
 * up. In publish mode with status 1, a button opens LoveGroupQSThanksActivity with the request's
 * ids and closes this screen.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class LoveGroup_RoadDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private ImageView back;
	private WebView webView;
	private TextView txt_doc;
	private Button btn_qsbgx;
	private TextView txt_loveroad_danhao;
	private TextView txt_loveroad_shxx;
	
	private String HelpStr;
	private Bundle bundle;
	private String url = "";
	private Integer LovaStatus;
	private String LoveNo;
	private String contributorId;
	private Integer publishStatus;
	private Integer publishStatus2;
	private Integer loveid;
	private int ahId;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the launching intent must carry extras, since the bundle is read directly.
        bundle = this.getIntent().getExtras();
        HelpStr = bundle.getString("Help");
        // Bundle.getInt yields 0 when the key is absent, so a missing status falls through to the
        // plain lovegroup_detail_road layout.
        publishStatus = bundle.getInt("publishStatus");
        if ("PublishHelp".equals(HelpStr)) {
        	// Only publish mode with status 1 inflates the layout holding the two extra text
        	// views; in every other case those fields stay null.
        	if(publishStatus==1){
        		setContentView(R.layout.lovewoyaodroad_detail_layout);
        		txt_loveroad_danhao = (TextView) findViewById(R.id.txt_loveroad_danhao);
            	txt_loveroad_shxx = (TextView) findViewById(R.id.txt_loveroad_shxx);
        	}else{
        		setContentView(R.layout.lovegroup_detail_road);
        	}
        } else
    		setContentView(R.layout.lovegroup_detail_road);
        // The button is looked up in whichever layout was inflated above.
        btn_qsbgx=(Button) findViewById(R.id.img_qsbgn);
        // Besides the title bar, this assigns webView, which is used further down, so it must stay
        // before the WebSettings call.
        initTitleBar();
        txt_doc = (TextView) findViewById(R.id.txt_doc);
        
    	Intent intent = this.getIntent();
		bundle = intent.getExtras();
		loveid = bundle.getInt("LoveId");
		
		HelpStr = bundle.getString("Help");
		if (HelpStr != null && !"".equals(HelpStr)) {

			// Apply mode maps LovaStatus 0 to 4 onto label texts, with 0 and 4 showing the same
			// text; any other value, for example 7, hides the label.
			if("ApplyHelp".equals(HelpStr)){
				LovaStatus=bundle.getInt("LovaStatus");
				if(!"".equals(LovaStatus)){
				if (LovaStatus==0) {
					txt_doc.setText("爱心已申请");
				} else if (LovaStatus==1) {
					txt_doc.setText("爱心在路上");
				} else if (LovaStatus==2) {
					txt_doc.setText("爱心已签收");
				} else if (LovaStatus==3) {
					txt_doc.setText("爱心已回收");
				} else if(LovaStatus==4){
					txt_doc.setText("爱心已申请");
				} else{
					txt_doc.setVisibility(View.GONE);
				}
				}else{
					txt_doc.setVisibility(View.GONE);
				}
				url = "http://ai.service.example/axb_app/"
						+ bundle.getString("url");
			}
			else if ("PublishHelp".equals(HelpStr)) {
				url = "http://ai.service.example/axb_app/"
						+ bundle.getString("url");
				
				// This reads the same key as in the layout choice above, so both decisions agree
				// on the status.
				publishStatus=bundle.getInt("publishStatus");
				LoveNo=bundle.getString("LoveNo");
				contributorId=bundle.getString("contributorId");
				ahId=bundle.getInt("ahId");
				// Only status 1 shows the button, and it is wired to listener rather than to the
				// Activity's own onClick.
				if(publishStatus==1){
					btn_qsbgx.setVisibility(View.VISIBLE);
					btn_qsbgx.setOnClickListener(this.listener);
				}
				if (!"".equals(publishStatus)) {
				// Publish mode uses its own wording for each status; status 2 and status 4 differ
				// from the texts used in apply mode.
				if (publishStatus==0) {
					txt_doc.setText("爱心待认领");
				} else if (publishStatus==1) {
					txt_doc.setText("爱心在路上");
				} else if (publishStatus==2) {
					txt_doc.setText("爱心已收到");
				} else if (publishStatus==3) {
					txt_doc.setText("爱心已回收");
				} else if(publishStatus==4){
					txt_doc.setText("爱心待发送");
				} else{
					txt_doc.setVisibility(View.GONE);
				}
			}else{
				publishStatus2=bundle.getInt("publish");
				if(!"".equals(publishStatus2)){
					if(publishStatus2==0){
						txt_doc.setText("爱心待认领");
					}
				}else{
					txt_doc.setVisibility(View.GONE);
				}
			}
			}
		}

		System.out.println("url------" + url);
		WebSettings settings = webView.getSettings();
		// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				// The progress indicator is shown at every page start and dismissed in
				// onPageFinished, so each redirect toggles it once.
				showProgress();
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				System.err.println("------finish------");
				dissmissProgress();
				super.onPageFinished(view, url);

			}
		});

		webView.loadUrl(url);

	}

	/**
	 * The back icon and the thanks button both register this listener; the Activity's onClick
	 * below is not passed to any view in this class.
	 */
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.img_back) {
				finish();
			} else if(v.getId()==R.id.img_qsbgn){
				Intent intent=new Intent(LoveGroup_RoadDetailActivity.this,LoveGroupQSThanksActivity.class);
				Bundle bundle=new Bundle();
				// ahId travels under the key "helplove", which is the key the thanks screen is
				// handed.
				bundle.putInt("helplove", ahId);
				bundle.putString("LoveNo", LoveNo);
				bundle.putString("contributorId", contributorId);
System.out.println("=="+"contributorId==="+contributorId);
				intent.putExtras(bundle);
				LoveGroup_RoadDetailActivity.this.startActivity(intent);
				// Finishing here means that going back from the thanks screen does not return to
				// this page.
				finish();
			}
		}
	};

	@Override
	protected void handleMessage(Message msg) {
		// Message -300 hides the web view and shows a no-data notice instead.
		if (msg.what == -300) {
			this.showMsg("暂无数据");
			webView.setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("爱心帮");

		back = (ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(this.listener);

		// Stores the app object in the inherited application field.
		application = (MyApplication) getApplication();

		webView = (WebView) findViewById(R.id.love_webselect);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent needs matching onResume/onPause calls for each activity to time its
		// sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
