/*
 * Shows a web page whose address arrives in the intent extra "LinkdescUrl", or a bundled asset
 * page when that extra is missing or empty. onCreate inflates the layout, builds a dimmed progress
 * dialog, finds the views through initView, configures the WebView and then loads the page. The
 * WebView's load progress shows and hides the dialog. Script in the page can call
 * native_method_ApplyImmediately through the registered interface object, which opens
 * WaterActivity with the link it passes. The back image and the hardware back key both close the
 * activity.
 */
package com.cysalio.mitenoapp.declare.waterku;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/**
 * 水库移民描述页面
 * */
public class IntroduceWaterActivity extends BaseActivity {

	View viewlayout;
  // 返回
	private ImageView img_back;
	// 申请记录
	private Button img_linkHistorys;
	private TextView txt_title;
	//移民信息详情页
	private WebView dataWebView;

	private Handler mHandler = new Handler();
	private String HistoryUrl;
	private String LinkHistorys;
	private boolean IsClose;
	private ProgressDialog progressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		viewlayout=  getLayoutInflater().inflate(R.layout.water_indetail_layout, null);
		setContentView(viewlayout);
		// The dialog window is made almost transparent (alpha 0.1), while the screen behind it is
		// dimmed by half (dimAmount 0.5).
		progressbar = new ProgressDialog(this);
		WindowManager.LayoutParams lp = progressbar.getWindow().getAttributes();
		lp.alpha = 0.1f;
		lp.dimAmount = 0.5f;
		progressbar.getWindow().setAttributes(lp);
		//接收传过来的详情链接
		String linkdescUrl = getIntent().getStringExtra("LinkdescUrl");

		//获取控件
		initView();
		// This must run after initView, because dataWebView is only assigned there; earlier it
		// would still be null.
		WebSettings settings = dataWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setNeedInitialFocus(false);
		
		settings.setSupportMultipleWindows(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		dataWebView.setWebChromeClient(new WebChromeClient() {
			// 加载过程中显示进度框，加载完成后关闭
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Only a progress of exactly 100 hides the dialog. Any lower value sets the
				// message and shows it again, so each new load brings the dialog back.
				if (newProgress == 100) {

					if (progressbar != null && progressbar.isShowing()) {
						progressbar.dismiss();
					}
				} else {
					progressbar.setMessage("正在加载数据，请稍等。。。");
					progressbar.show();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		dataWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		dataWebView.setOnLongClickListener(new View.OnLongClickListener() {
			// 设置webview 的 长按事件监听
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView's own long-press handling
				// does not run.
				return true;
			}
		});

		// Page script reaches JsInterface's annotated methods under this object name, so the page
		// must use exactly this name.
		dataWebView.addJavascriptInterface(new JsInterface(),"cysalio_raindew_jsInterfaceObj");
		// 加载数据
		if (!TextUtils.isEmpty(linkdescUrl)) {
			dataWebView.loadUrl(linkdescUrl);
		} else {

			dataWebView.loadUrl("file:///android_asset/webview404.html");
		}
		
		

	}

	/**
	 * 获取控件
	 * */
	private void initView() {

		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("水库移民培训");
		dataWebView = (WebView) findViewById(R.id.web_water);
		img_back.setOnClickListener(listener);
		img_linkHistorys = (Button) findViewById(R.id.img_linkHistorys);
		img_linkHistorys.setOnClickListener(listener);
	}

	/**
	 * 点击事件
	 * */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the back image is handled here. Other clicks, including img_linkHistorys, reach
			// the default branch and do nothing.
			case R.id.img_back:
				
				IntroduceWaterActivity.this.finish();
				break;
			
			default:
				break;
			}
		}
	};
  
	
	
	// 页面调用的js接口
	private class JsInterface{
		/** web方法名，切记不要混淆*/
		@JavascriptInterface
		public void native_method_ApplyImmediately(String Linkurl){
			//立即申请
			Intent intent = new Intent(IntroduceWaterActivity.this,WaterActivity.class);
			// The link supplied by the page script is passed on to WaterActivity under the key
			// "Linkurl".
			intent.putExtra("Linkurl", Linkurl);
			startActivity(intent);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
   		// Back closes the activity at once, even if the WebView has pages in its history, and
   		// returning true stops default handling.
   		if(keyCode == KeyEvent.KEYCODE_BACK){
   			IntroduceWaterActivity.this.finish();
   			return true;
   		}
		return super.onKeyDown(keyCode, event);
	}
}
