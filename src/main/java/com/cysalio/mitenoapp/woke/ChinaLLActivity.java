/*
 * Opens the caller's link in an in-page WebView with JavaScript on. Before loading, it appends the
 * channel number and the key as query parameters, each only when it is non-empty. An empty link
 * shows a message and closes the page at once.
 */
package com.cysalio.mitenoapp.woke;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/**
 * 广告类型 3 的合作方页面：打开调用方给的链接（strUrl），并带上渠道号（strNO）和密钥（strKey）
 * 作为 channelNo、secretKey 两个参数。
 */
public class ChinaLLActivity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partner_web_layout);
		((TextView) findViewById(R.id.txt_title)).setText("");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle extras = getIntent().getExtras();
		String url = extras.getString("strUrl");
		// The return is needed because finish() alone does not stop the rest of onCreate from
		// running.
		if (TextUtils.isEmpty(url)) {
			showMsg("链接地址为空");
			finish();
			return;
		}
		// appendQueryParameter encodes the value and adds it after any query already in the link,
		// joined with &.
		Uri.Builder link = Uri.parse(url).buildUpon();
		if (!TextUtils.isEmpty(extras.getString("strNO"))) {
			link.appendQueryParameter("channelNo", extras.getString("strNO"));
		}
		if (!TextUtils.isEmpty(extras.getString("strKey"))) {
			link.appendQueryParameter("secretKey", extras.getString("strKey"));
		}
		WebView webView = (WebView) findViewById(R.id.partner_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(link.build().toString());
	}
}
