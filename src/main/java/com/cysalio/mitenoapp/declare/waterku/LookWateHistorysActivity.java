/*
 * Shows a web page of application records whose address arrives in the intent extra
 * "LinkHistorys", or a bundled asset page when it is missing or empty. Setup is the same as in the
 * detail page: a dimmed progress dialog follows the WebView's load progress, and a script
 * interface object is registered before the page loads. The flag HistorysIsClose is shared state
 * between the page and the activity. Page script sets it through native_method_HistorysgoBack. The
 * back image and the back key read it: when it is true they run the page's
 * web_method_HistorysgoBack instead of closing, and otherwise they finish the activity.
 */
package com.cysalio.mitenoapp.declare.waterku;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/**
 *查看水库移民申请记录详情页面
 * */
public class LookWateHistorysActivity extends BaseActivity {
	private WebView web_waterHistorys;
	private ImageView img_back;
	private TextView txt_title;
	//判断是否显示js回退
	private boolean HistorysIsClose;
	private boolean IsClose;
	//显示加载状态
	private ProgressDialog progressbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waterhistos_detail_layout);
		progressbar = new ProgressDialog(this);
		WindowManager.LayoutParams lp = progressbar.getWindow().getAttributes();
		// This dialog is more opaque (alpha 0.7) and dims the screen behind it more heavily
		// (dimAmount 0.8).
		lp.alpha = 0.7f;
		lp.dimAmount = 0.8f;
		progressbar.getWindow().setAttributes(lp);
		//获取控件
		initView();
		//获取传过来的链接地址
		String linkHistorys= getIntent().getStringExtra("LinkHistorys");
				
		// WebView settings are applied after initView has assigned web_waterHistorys.
		WebSettings settings = web_waterHistorys.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setNeedInitialFocus(false);
		
		settings.setSupportMultipleWindows(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_waterHistorys.setWebChromeClient(new WebChromeClient() {
			// 加载过程中显示进度框，加载完成后关闭
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the dialog is dismissed. Every lower progress value shows it with the
				// processing message.
				if (newProgress == 100) {

					if (progressbar != null && progressbar.isShowing()) {
						progressbar.dismiss();
					}
				} else {
					progressbar.setMessage("正在处理，请耐心等待...");
					progressbar.show();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		web_waterHistorys.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

	web_waterHistorys.setOnLongClickListener(new View.OnLongClickListener() {
			// 设置webview 的 长按事件监听
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		
		// Page script uses this name to call native_method_HistorysgoBack, which updates
		// HistorysIsClose.
		web_waterHistorys.addJavascriptInterface(new JsInterface(),"cysalio_raindew_jsInterfaceObj");
		
		//加载页面
				if (!TextUtils.isEmpty(linkHistorys)) {
					web_waterHistorys.loadUrl(linkHistorys);
				} else {

					web_waterHistorys.loadUrl("file:///android_asset/webview404.html");
				}
		
		
		
	}

	
	/**
	 * 获取控件
	 * */
	private void initView() {
		img_back = (ImageView)findViewById(R.id.img_back);
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText("申请记录");
		web_waterHistorys = (WebView)findViewById(R.id.web_waterHistorys);
		
		img_back.setOnClickListener(listener);
		
	}
	
	
	
	/**
	 * 点击事件
	 * */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				// When the page has reported true, back asks the page to handle it; otherwise the
				// activity closes.
				if(HistorysIsClose){
					// A "javascript:" URL runs the function in the current page without leaving
					// it.
					web_waterHistorys.loadUrl("javascript:web_method_HistorysgoBack()");
				}else{
					LookWateHistorysActivity.this.finish();
				}

				break;
				

			default:
				break;
			}

		}
	};
	
	// 移民记录详情页面用的
	private class JsInterface {
		/**关闭弹层*/
		@JavascriptInterface
		public void native_method_HistorysgoBack(boolean isClose){
			System.out.println("弹层----"+isClose);
			// Holds the last value the page reported until the page reports again.
			HistorysIsClose = isClose;//弹层状态
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
   		if(keyCode == KeyEvent.KEYCODE_BACK){
   			System.out.println("--"+HistorysIsClose);
   			// Same rule as the back image: a true flag hands back to the page's script. The event
   			// is consumed in both branches.
   			if(HistorysIsClose){
   				
   				web_waterHistorys.loadUrl("javascript:web_method_HistorysgoBack()");
	   		
   			}else{
	   			this.finish();
	   		}
   			
   			return true;
   		}
		return super.onKeyDown(keyCode, event);
	}
	
}
