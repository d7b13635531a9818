/*
 * Shows the progress page for one help record in a WebView, choosing the layout and status caption
 * from intent extras. The Help extra picks the mode. "ApplyHelp" maps LovaStatus to a caption.
 * "PublishHelp" maps publishStatus to a caption, and when that status is 1 it uses a separate
 * layout whose img_qsbgn button forwards the record to LoveGroupQSThanksActivity. In both modes
 * the url extra is appended to the portal base and loaded into the WebView, whose client shows a
 * progress indicator for every page load.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.MyApplication;
import com.cysalio.mitenoapp.R;

public class LoveGroup_RoadDetailActivity extends BaseActivity implements
		OnClickListener {
	private Integer loveid;
	private ImageView back;
	private Integer LovaStatus;
	private Integer publishStatus, publishStatus2;
	private String url = "", HelpStr, contributorId, LoveNo;
	private TextView txt_doc, txt_loveroad_danhao, txt_loveroad_shxx;
	private WebView webView;
	private Bundle bundle;
	private Button btn_qsbgx;
	private int ahId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Help and publishStatus are read before setContentView because they decide which layout
		// is inflated, and every findViewById below depends on that choice.
		bundle = getIntent().getExtras();
		HelpStr = bundle.getString("Help");
		if ("PublishHelp".equals(HelpStr)) {
			publishStatus = bundle.getInt("publishStatus");
			if (publishStatus == 1) {

				setContentView(R.layout.lovewoyaodroad_detail_layout);
				txt_loveroad_danhao = (TextView) findViewById(R.id.txt_loveroad_danhao);
				txt_loveroad_shxx = (TextView) findViewById(R.id.txt_loveroad_shxx);
			} else {
				setContentView(R.layout.lovegroup_detail_road);

			}
		} else {

			setContentView(R.layout.lovegroup_detail_road);

		}
		// This button is looked up in either layout, but it is only shown and wired when
		// publishStatus is 1, the same condition that selected lovewoyaodroad_detail_layout.
		btn_qsbgx = (Button) findViewById(R.id.img_qsbgn);

		// This call must come before the WebView setup further down, because webView is only
		// assigned inside initTitleBar.
		initTitleBar();
		txt_doc = (TextView) findViewById(R.id.txt_doc);
		bundle = getIntent().getExtras();
		loveid = bundle.getInt("LoveId");
		HelpStr = bundle.getString("Help");
		if (HelpStr != null && !"".equals(HelpStr)) {
			if ("ApplyHelp".equals(HelpStr)) {// 申请
				// Bundle.getInt yields 0 when the key is absent, so a missing LovaStatus shows the
				// same caption as status 0. Statuses 0 and 4 share one caption, and any value
				// outside 0–4 hides txt_doc.
				LovaStatus = bundle.getInt("LovaStatus");
				if (!"".equals(LovaStatus)) {
					if (LovaStatus == 0) {
						txt_doc.setText("爱心已申请");
					} else if (LovaStatus == 1) {
						txt_doc.setText("爱心在路上");
					} else if (LovaStatus == 2) {
						txt_doc.setText("爱心已签收");
					} else if (LovaStatus == 3) {
						txt_doc.setText("爱心已回收");
					} else if (LovaStatus == 4) {
						txt_doc.setText("爱心已申请");
					} else {

						txt_doc.setVisibility(View.GONE);

					}

				} else {
					txt_doc.setVisibility(View.GONE);

				}

				// The url extra is a relative action path, for example
				// toMyselfDlById.action?ahId=42 from the order list.
				url = "http://portal.example/axb_app/"
						+ bundle.getString("url");

			} else if ("PublishHelp".equals(HelpStr)) {// 发布信息
				url = "http://portal.example/axb_app/"
						+ bundle.getString("url");
				publishStatus = bundle.getInt("publishStatus");
				LoveNo = bundle.getString("LoveNo");
				contributorId = bundle.getString("contributorId");
				ahId = bundle.getInt("ahId");

				// Status 1 is the in-transit state, and it is the only state in which the thanks
				// button appears.
				if (publishStatus == 1) {
					btn_qsbgx.setVisibility(View.VISIBLE);
					btn_qsbgx.setOnClickListener(listener);
				}

				if (!"".equals(publishStatus)) {
					if (publishStatus == 0) {
						txt_doc.setText("爱心待认领");
					} else if (publishStatus == 1) {
						txt_doc.setText("爱心在路上");
					} else if (publishStatus == 2) {
						txt_doc.setText("爱心已收到");
					} else if (publishStatus == 3) {
						txt_doc.setText("爱心已回收");
					} else if (publishStatus == 4) {
						txt_doc.setText("爱心待发送");
					} else {
						txt_doc.setVisibility(View.GONE);

					}
				} else {
					publishStatus2 = bundle.getInt("publish");
					if (!"".equals(publishStatus2)) {
						if (publishStatus2 == 0) {
							txt_doc.setText("爱心待认领");
						}
					} else {
						txt_doc.setVisibility(View.GONE);
					}
				}

			}
		}

		System.out.println("url------" + url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
				// This is paired with dissmissProgress in onPageFinished, so every load, including
				// link navigation, shows and then clears the indicator.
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

	/** 接受回调消息 **/
	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == -300) {
			showMsg("暂无数据");
			webView.setVisibility(View.GONE);

		}
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.txt_title)).setText("爱心帮");
		back = (ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(listener);
		application = (MyApplication) getApplication();
		webView = (WebView) findViewById(R.id.love_webselect);
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_back) {
				finish();
			} else if (v.getId() == R.id.img_qsbgn) {
				// Passes the record's ahId under the key helplove, together with LoveNo and
				// contributorId. The activity then finishes, so pressing back does not return to
				// this detail page.
				Intent intent = new Intent(LoveGroup_RoadDetailActivity.this,
						LoveGroupQSThanksActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("helplove", ahId);
				bundle.putString("LoveNo", LoveNo);
				bundle.putString("contributorId", contributorId);
				System.out.println("==contributorId===" + contributorId);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}

	}

}
