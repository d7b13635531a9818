/*
 * Opens a web page for the signed-in user. A background thread posts the device and user ids to a
 * login endpoint and passes the response to the main thread through the inherited handler.
 * handleMessage then sets up the WebView and loads the returned index URL. When a token comes
 * back, it is both appended to that URL and sent as a request header. The share button reads the
 * URL and title of whatever page the WebView is showing, so it does nothing until initWKW has run.
 * A progress bar tracks each load, and links that are not http are handed to other apps.
 */
package com.cysalio.mitenoapp.woke;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestSysuserotherinfoDTO;
import com.cysalio.mitenoapp.dto.ResponseSysuserotherinfoDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainDamainActivity extends BaseActivity {

	private ImageView img_back;
	private Button but_sing;

	private TextView txt_title;

	private WebView webView;
	private ProgressBar bar;

	/**
	 * Both fields stay empty until the share button is pressed, then hold the URL and title of the
	 * page that was shared.
	 */
	private String url = "";
	private String SingTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.damai_detail_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("雨露百事通");
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		but_sing = (Button) findViewById(R.id.but_sing);
		but_sing.setVisibility(View.VISIBLE);
		but_sing.setOnClickListener(listener);
initwoke();
	}

	/**
	 * One handler serves the back image and the share button and picks the action by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				// finish() only schedules the close, so the cache and history clearing below still
				// runs in this call. webView is null if no page was ever set up.
				finish();
				if (webView != null) {
					webView.clearCache(true);
					webView.clearHistory();
				}
				break;
			case R.id.but_sing:
				// the page may not have been loaded yet
				if (webView == null) {
					break;
				}
				// getUrl gives the page currently shown, after redirects and in-page navigation,
				// not necessarily the URL first passed to loadUrl.
				url = webView.getUrl();
				SingTitle = webView.getTitle();
				System.out.println("分享获得URL--" + url + "分享获得Title--"
						+ SingTitle);
				setShareContent(SingTitle + "\n", url);

				break;
			}
		}
	};

	/**
	 * Runs the network call off the main thread and reports only through handler messages. It
	 * sends 100 with the response when resultCode is 1, 301 when it is 2, and -100 for a null
	 * response or any other code. An exception is only printed and posts no message, so no page is
	 * ever loaded.
	 */
	private void initwoke() {
		new Thread(new Runnable() {
			public void run() {
				try {
					RequestSysuserotherinfoDTO requestDto = new RequestSysuserotherinfoDTO();
					requestDto.setDeviceId(application.getDeviceId_2());
					requestDto.setUserId(application.getUserId_2());
					requestDto.setModuleCode("1035");
					requestDto.setModuleName("全职");
					requestDto.setLog(true);
					String requestString = encoder(requestDto);
					// A response that parses to null falls through to the -100 branch.
					String jsonData = requestByPost("http://app.service.example/yulu/damaiLogin.do",
							requestString);
					ResponseSysuserotherinfoDTO responseDto = parserJson(
							jsonData, ResponseSysuserotherinfoDTO.class);
					if (responseDto != null && responseDto.getResultCode() == 1) {
						if (responseDto.getResultCode() == 1) {
							Message msg = new Message();
							msg.what = 100;
							msg.obj = responseDto;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(101);
						}
					} else if (responseDto != null
							&& responseDto.getResultCode() == 2) {
						/**
						 * 无Token 直接登陆
						 */
						Message msg = new Message();
						msg.what = 301;
						msg.obj = responseDto;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread for the codes posted by initwoke. Every path, including unknown
	 * codes, ends with dissmissProgress.
	 */
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -100:
			showMsg("网络异常,请重试!");
			finish();

			break;

		case 100:
			// 有令牌
			if (msg.obj != null
					&& msg.obj instanceof ResponseSysuserotherinfoDTO) {
				String wokeUrl = ((ResponseSysuserotherinfoDTO) msg.obj)
						.getWkindexURL().replace("\\", "");
				System.out.println("wokeUrl--->>" + wokeUrl);
				String access_token = ((ResponseSysuserotherinfoDTO) msg.obj)
						.getAccess_token();
				if (!TextUtils.isEmpty(access_token)
						&& !TextUtils.isEmpty(wokeUrl)) {
					// 加载页面
					String loadUrl = wokeUrl + access_token;
					initWKW(loadUrl, access_token);

				} else {
					showMsg("网络异常,请重试!");
					finish();
				}
			}
			break;
		case 101:
			showMsg("网络异常,请重试!");
			finish();
			break;
		case 301:
			// 未携带令牌
			if (msg.obj != null
					&& msg.obj instanceof ResponseSysuserotherinfoDTO) {
				String wokeUrl = ((ResponseSysuserotherinfoDTO) msg.obj)
						.getWkindexURL().replace("\\", "");
				System.out.println("wokeUrl--->>" + wokeUrl);
				if (!TextUtils.isEmpty(wokeUrl)) {
					// An empty token tells initWKW to load the page without the extra header.
					initWKW(wokeUrl, "");
				} else {
					showMsg("网络异常,请重试!1");
					finish();
				}
			}
			break;

		default:
			break;
		}
		dissmissProgress();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWKW(String MainUrl, String token) {
		webView = (WebView) this.findViewById(R.id.damai_webiew);
		webView.getSettings().setJavaScriptEnabled(true);

		// Images load automatically on API 19 and above and are held back on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}

		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setNeedInitialFocus(true);
		webView.requestFocus();
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// The dm_token header is sent on this first load only. Later navigations go through
		// shouldOverrideUrlLoading, which calls loadUrl without headers.
		Map<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(token)) {
			map.put("dm_token", token);
			webView.loadUrl(MainUrl, map);
		} else {
			webView.loadUrl(MainUrl);
		}

		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				System.out.println("WebChromeClient获得title----" + title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hides the bar at 100 and shows it again when a new load reports lower progress.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.GONE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		};
		webView.setWebChromeClient(wvcc);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http") || url.startsWith("https")) {
					view.loadUrl(url);
				} else if ("tel".equals(url.substring(0, 3))) {

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(intent);

				} else {
					if (isQQClientAvailable(MainDamainActivity.this)) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						startActivity(intent);
					} else {
						showMsg("没有找到QQ应用！");
					}
				}

				return true;
			}

			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				return super.shouldInterceptRequest(view, url);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Sets the activity's window title; txt_title keeps its fixed text.
				MainDamainActivity.this.setTitle(view.getTitle());
			}
		});
	}

	/** 判断手机QQ客户端是否存在 **/
	public static boolean isQQClientAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;

				if (pn.equalsIgnoreCase("com.tencent.qqlite")
						|| pn.equalsIgnoreCase("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

}
