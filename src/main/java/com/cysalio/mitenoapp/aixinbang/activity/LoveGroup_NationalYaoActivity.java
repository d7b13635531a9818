/*
 * Loads a help-request page into a WebView, appending the url extra to the service base address.
 * The content button reads the phId query parameter from that address and opens the content screen
 * with it as helpId.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/**
 * 求助信息详情页（网页），可查看详情与图片
 */
public class LoveGroup_NationalYaoActivity extends BaseActivity implements View.OnClickListener {
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_yao_layout);
		((TextView) findViewById(R.id.txt_title)).setText("爱心帮");
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.but_love_content).setOnClickListener(this);
		// The extra is appended as is, so it carries the page path and its query, including phId.
		url = "http://service.example/axb_app/" + getIntent().getExtras().getString("url");
		WebView webView = (WebView) findViewById(R.id.love_webNatail);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.but_love_content) {
			Intent intent = new Intent(this, LoveGroupContentActivity.class);
			// A query of phId=12 sends helpId 12; parseInt throws if phId is absent or not a
			// number.
			intent.putExtra("helpId", Integer.parseInt(Uri.parse(url).getQueryParameter("phId")));
			startActivity(intent);
		} else {
			finish();
		}
	}
}
