/*
 * Opens a web page inside the app after fetching its address and an access token. onCreate starts
 * initwoke, which posts a request with module code 1034 on a worker thread. It passes the decoded
 * response to handler as message 100, or sends -100 when the response is missing or its resultCode
 * is not 1. handleMessage strips backslashes from the returned URL. Only when both URL and token
 * are non-empty does it call initWKW, which sets up the WebView and loads the page with the token
 * in a wk-token header; any failure shows a toast and closes the activity.
 */
package com.cysalio.mitenoapp.woke;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestSysuserotherinfoDTO;
import com.cysalio.mitenoapp.dto.ResponseSysuserotherinfoDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：雨露百事通
 */
public class WoKeWeiActivity extends BaseActivity {
	private ImageView img_back;
	private TextView txt_title;
	/**
	 * Shows page load progress, driven by the WebChromeClient set in initWKW.
	 */
	private ProgressBar bar;
	private WebView webView;
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.img_back:
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wokewei_detail_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("雨露百事通");
		bar = (ProgressBar) findViewById(R.id.myProgressBar);

		initwoke();
	}

	/**
	 * 描述：加载百事通的内容
	 */
	private void initwoke() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RequestSysuserotherinfoDTO request = new RequestSysuserotherinfoDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setModuleCode("1034");

					request.setLog(true);

					String url = "http://app.example/yulu/wokelogin.do";
					String result = requestByPost(url, encoder(request));
					// parserJson receives the raw result; a null return is handled like a failed
					// call and sends -100.
					ResponseSysuserotherinfoDTO respons = parserJson(result,
							ResponseSysuserotherinfoDTO.class);
					if (null != respons
							&& respons.getResultCode() == 1) {
						if (respons.getResultCode() == 1) {
							Message msg = new Message();
							msg.what = 100;
							msg.obj = respons;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(101);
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

	/**
	 * 描述：带 token 请求头加载网页
	 * @param url
	 * @param token
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWKW(String url, String token) {
		webView = (WebView) findViewById(R.id.woke_webiew);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		// Images load automatically only on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		setting.setSupportZoom(true);
		setting.setNeedInitialFocus(true);
		webView.requestFocus();
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setBuiltInZoomControls(true);
		Map<String, String> map = new HashMap<String, String>();
		// The token header goes only with this first request; links followed through
		// shouldOverrideUrlLoading load without it.
		map.put("wk-token", token);
		webView.loadUrl(url, map);

		WebChromeClient wcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView webView, String title) {
				super.onReceivedTitle(webView, title);
			}

			@Override
			public void onProgressChanged(WebView webView, int i) {
				// At 100 the bar is set GONE. Later pages re-show it only if it is INVISIBLE, so
				// after the first hide it stays hidden while its progress value still updates.
				if (i == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(i);
				}
				super.onProgressChanged(webView, i);
			}
		};
		webView.setWebChromeClient(wcc);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Sets the Activity title from the page; the txt_title text set in onCreate is
				// left unchanged.
				setTitle(view.getTitle());
			}
		});
	}
	/**
	 * 描述：os返回结果的处理
	 * @param msg
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -100:
			showMsg("网络异常,请重试!");
			finish();
			break;
		case 100:
			if (null != msg.obj
					&& msg.obj instanceof ResponseSysuserotherinfoDTO) {
				String url = ((ResponseSysuserotherinfoDTO) msg.obj)
						.getWkindexURL();
				if (url != null) {
					// Removes every backslash, e.g. a\/b becomes a/b, so escaped slashes in the
					// response form a usable address.
					url = url.replace("\\", "");
				}
				System.out.println("wokeUrl--->>" + url);
				String token = ((ResponseSysuserotherinfoDTO) msg.obj)
						.getAccess_token();
				// A missing token or URL is handled like a network failure: a toast, then finish.
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(url)) {
					initWKW(url, token);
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
		}
		// Runs after every message, including codes this switch ignores.
		dissmissProgress();
	}
}
