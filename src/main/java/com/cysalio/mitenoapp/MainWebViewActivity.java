/*
 * Hosts a web page whose address comes from the launching Intent's "Url" extra, with a title bar,
 * back and exit buttons, and an orientation toggle that is visible only for one particular host.
 * onCreate builds a dimmed progress dialog before initViews looks up the views and initwebview
 * configures the WebView, so the dialog and buttons exist before any page callback fires. Load
 * progress shows or hides that dialog. Back navigation walks the WebView history before asking to
 * close. A JavaScript bridge lets the page hand share data to setWebViewShareContent.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.cysalio.mitenoapp.utils.WebUtils;

public class MainWebViewActivity extends BaseActivity {

	private WebView MainWeb_layout;
	private View web_title;
	private TextView txt_title;
	private ImageView img_back;
	private View img_exit;
	/**
	 * Holds the Intent's address and, after initwebview, that address with query arguments
	 * appended; the click handler checks its host again.
	 */
	String url;
	private ProgressDialog progressbar;
	private ImageView changeScreenBtn;
	private View img_screen_change_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainwebmain_detail_layout);
		// This must be created before initViews, because the page progress callback shows and
		// dismisses it.
		progressbar = new ProgressDialog(this);
		WindowManager.LayoutParams params = progressbar.getWindow()
				.getAttributes();
		// Makes the progress window 70% opaque and darkens the content behind it by 80%.
		params.alpha = 0.7f;
		params.dimAmount = 0.8f;
		progressbar.getWindow().setAttributes(params);
		initViews();
	}

	private void initViews() {
		web_title = findViewById(R.id.web_title);
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_exit = findViewById(R.id.img_exit);
		img_exit.setOnClickListener(listener);

		changeScreenBtn = (ImageView) findViewById(R.id.changeScreenBtn);
		changeScreenBtn.setOnClickListener(listener);
		
		img_screen_change_icon = findViewById(R.id.img_screen_change_icon);
		img_screen_change_icon.setOnClickListener(listener);
		
		txt_title.setText("雨露百事通");
		MainWeb_layout = (WebView) findViewById(R.id.MainWeb_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		initwebview();
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			  // There is no break here, so the button and the icon both fall through to the same
			  // orientation toggle.
			  case R.id.changeScreenBtn:	
				  
			  case R.id.img_screen_change_icon:
				    
				  if (isPortrait()) { // 如果是竖屏，则设置为横屏
					  web_title.setVisibility(View.GONE);
					  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					  
					  // For the matching host, landscape shows both controls while portrait below
					  // shows only the icon, which matches the defaults set in initwebview.
					  if(url.contains("www.h5peixun.com")){
						  changeScreenBtn.setVisibility(View.VISIBLE);
						  img_screen_change_icon.setVisibility(View.VISIBLE);
					  }else{
						  changeScreenBtn.setVisibility(View.GONE);
						  img_screen_change_icon.setVisibility(View.GONE);
					  }
				  }else{ // 如果是横屏,则设置为竖屏
					  web_title.setVisibility(View.VISIBLE);
					  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					  
					  if(url.contains("www.h5peixun.com")){
						  changeScreenBtn.setVisibility(View.GONE);
						  img_screen_change_icon.setVisibility(View.VISIBLE);
					  }else{
						  changeScreenBtn.setVisibility(View.GONE);
						  img_screen_change_icon.setVisibility(View.GONE);
					  }
				
				}
				  break;
			 case R.id.img_back:
				  
				 // Back steps through page history first; the close prompt appears only when there
				 // is no earlier page.
				 if (MainWeb_layout.canGoBack()) {
					 MainWeb_layout.goBack();
				 }else{
				   IsGoModuleMessage("确认要关闭当前页面吗?");
				 }
				break;
			 case R.id.img_exit:
				 IsGoModuleMessage("确认要关闭当前页面吗?");
				  break;
			default:
				break;
			}
		}
	};
	
	

	@SuppressLint("JavascriptInterface")
	private void initwebview() {
		// The launching Intent must carry extras; a missing or empty Url extra loads the bundled
		// 404 page below instead.
		url = getIntent().getExtras().getString("Url");
		WebSettings ws = MainWeb_layout.getSettings();
		ws.setSavePassword(false);
		ws.setSaveFormData(false);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setSupportZoom(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setAppCacheEnabled(true);
		ws.setGeolocationEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setJavaScriptEnabled(true);
		MainWeb_layout.setWebChromeClient(new WebChromeClient() {
	  @Override
	  public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		 // At 100 the dialog is dismissed, and the exit button is shown only when history exists,
		 // updated only if the dialog was still showing; lower values re-show the dialog with a
		 // waiting message.
		 if (newProgress == 100) {
			 if(progressbar!=null && progressbar.isShowing()){
				 progressbar.dismiss();
				if(MainWeb_layout.canGoBack()){
				   img_exit.setVisibility(View.VISIBLE);
				}else{
				   img_exit.setVisibility(View.GONE);
				}
			 }
	       } else {
	    	 progressbar.setMessage("正在处理，请耐心等待...");
		     progressbar.show();
	        }
	     super.onProgressChanged(view, newProgress);
	   }
			});
		MainWeb_layout.setWebViewClient(new MyWebViewClient());
		// Page scripts call native_method_sharemess on the object registered under this name.
		MainWeb_layout.addJavascriptInterface(new WebviewShareMessage(), "cysalio_raindew_WebSharemessage");
		
		// 设置默认值
		if(url != null && url.contains("www.h5peixun.com")){
			changeScreenBtn.setVisibility(View.GONE);
			img_screen_change_icon.setVisibility(View.VISIBLE);
		}else{
			changeScreenBtn.setVisibility(View.GONE);
			img_screen_change_icon.setVisibility(View.GONE);
		}
		  
		if (!TextUtils.isEmpty(url)) {
			String loadURLArguments = WebUtils.generateURLArguments(this);
			// If the address already has a query, the first ? of the generated arguments becomes
			// &, so a.html?x=1 plus ?k=v gives a.html?x=1&k=v; otherwise the arguments are
			// appended unchanged.
			url += url.contains("?") ? loadURLArguments.replaceFirst("\\?", "&") : loadURLArguments;
			Log.d("WebLoadURL", url);
			MainWeb_layout.loadUrl(url);
		}else{
			MainWeb_layout.loadUrl("file:///android_asset/webview404.html");
		}
	}

	public class MyWebViewClient extends WebViewClient {
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same history-then-confirm rule as the back button; returning
		// false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(MainWeb_layout.canGoBack()){
				MainWeb_layout.goBack();
			}else{
			   IsGoModuleMessage("确认要关闭当前页面吗?");
			}
		}
		return false;
	}
	
	  @Override  
	    public void onConfigurationChanged(Configuration newConfig) {  
	        super.onConfigurationChanged(newConfig);  
	        // When this callback is delivered, the title bar is hidden in landscape and shown
	        // otherwise, including for rotations not started by the toggle.
	        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){  
	            // 当前为横屏，隐藏标题栏  
	        	web_title.setVisibility(View.GONE);
	        }  
	        else{  
	        	web_title.setVisibility(View.VISIBLE);
	        }  
	    }

	  // 判断是否是竖屏
		private boolean isPortrait() {
			return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		}
	  
	private void IsGoModuleMessage(String message) {
		// Confirming dismisses the dialog and finishes the activity, while the cancel button
		// leaves the page open.
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					    finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	private class WebviewShareMessage {
		@JavascriptInterface
		public void native_method_sharemess(String shareTitle, String shareContent, String linkUrl, String shareImgUrl) {
			// Bridge methods are called on a WebView thread rather than the UI thread; the values
			// are printed to standard output before being forwarded.
			System.out.println("-------" + shareTitle + shareContent+ linkUrl+shareImgUrl);
			setWebViewShareContent(shareTitle, shareContent, linkUrl, shareImgUrl);
		}
	}
}
