/*
 * Shows a fixed title and loads the URL from the "eJianZ" extra into a JavaScript-enabled WebView;
 * the back button closes the page.
 */
package com.cysalio.mitenoapp.woke;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/** E兼职：在本页 WebView 里打开服务器给的兼职网站地址（extra "eJianZ"，即 selPresume.do 的 ejzurl）。 */
public class EJianZhiActivity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partner_web_layout);
		((TextView) findViewById(R.id.txt_title)).setText("E兼职");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.partner_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, links tapped in the page would leave this WebView for an
		// external app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("eJianZ"));
	}
}
