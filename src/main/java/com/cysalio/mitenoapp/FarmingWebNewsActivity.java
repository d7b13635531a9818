/*
 * Shows one news or entertainment item in a WebView by wrapping its title, date and content in a
 * small HTML page built in onCreate, and lets the user rate, bookmark or share it. The "Newtitle"
 * extra picks the item kind: "娱乐生活" reads it as EntertainmentInfo, anything else as Expertinfo.
 * That same test picks the endpoint, the module code, the back behaviour and the title source
 * throughout. Rating and bookmarking post on new threads and report back as handler codes (146,
 * 150, negative values), which handleMessage applies to the views. XWebChromeClient moves
 * full-screen HTML5 video into videoFullview and forces landscape, and the back key closes that
 * view first.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.dto.ReqestBaseDTO;
import com.cysalio.mitenoapp.dto.RequestEntertainmentDTO;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.RequestMycollectionsDTO;
import com.cysalio.mitenoapp.dto.ResponseEntertainmentDTO;
import com.cysalio.mitenoapp.dto.ResponseMycollectionsDTO;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FarmingWebNewsActivity extends BaseActivity {
	private WebView webView;
	/**
	 * Callback that arrived with the full-screen video view; onHideCustomView calls it so the
	 * WebView leaves its full-screen state.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	/**
	 * Non-null only while a full-screen video view is attached to videoFullview, which is what
	 * inCustomView tests.
	 */
	private View xCustomView;
	private FrameLayout videoFullview;
	/**
	 * Holds the generated HTML document rather than a web address; it is loaded as page data and
	 * saved across state restores.
	 */
	private String url = "";
	private Expertinfo expertNews = null;
	private EntertainmentInfo info = null;
	/**
	 * Tapping the first two sets Hit to 1 and 0 respectively and sends a rating; the last two
	 * trigger bookmarking and sharing.
	 */
	private TextView txt_Webhaoping, txt_Webchaping, txt_title,
			txt_Webshoucang, txt_Webfenxiang;
	private Bundle dataBundle;
	private String title;
	private Date timeNew;
	private String times;
	private String cStr;
	private int haoping;
	private int chaping;
	private String newTietle;
	/**
	 * Item id sent with both rating and bookmark requests; getInt yields 0 when the extra is
	 * absent.
	 */
	private int infoId;
	private Calendar begin;
	/**
	 * True while the screen is in portrait; onConfigurationChanged updates it and onShowCustomView
	 * reads it.
	 */
	private Boolean islandport = true;
	private ImageView img_back;
	/**
	 * Set on the UI thread before HitCount starts its thread, and read again in handleMessage to
	 * choose which counter to bump, so it must not change between request and reply.
	 */
	private int Hit;
	private String buxianshi;
	private Boolean isfirstopen = false;
	/**
	 * Time of the last back press that showed the exit toast; starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	private LinearLayout bottom;
	private XWebChromeClient xwebchromeclient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_layout);
		application = (MyApplication) getApplication();
		webView = (WebView) findViewById(R.id.webView1);
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		// Precondition: the launching intent carries extras, since every read below dereferences
		// this bundle without a check.
		dataBundle = getIntent().getExtras();
		buxianshi = dataBundle.getString("buxianshi");
		// The bottom action bar is hidden only for this exact string; any other value, including
		// null, shows it.
		if ("不显示".equals(buxianshi)) {
			bottom.setVisibility(View.GONE);
		} else {
			bottom.setVisibility(View.VISIBLE);
		}
		txt_Webchaping = (TextView) findViewById(R.id.txt_Webchaping);
		txt_Webhaoping = (TextView) findViewById(R.id.txt_Webhaoping);
		txt_Webshoucang = (TextView) findViewById(R.id.txt_Webshoucang);
		txt_Webfenxiang = (TextView) findViewById(R.id.txt_Webfenxiang);
		txt_Webchaping.setOnClickListener(listener);
		txt_Webhaoping.setOnClickListener(listener);
		txt_Webshoucang.setOnClickListener(listener);
		txt_Webfenxiang.setOnClickListener(listener);
		videoFullview = (FrameLayout) findViewById(R.id.web_videofull);

		newTietle = dataBundle.getString("Newtitle");
		infoId = dataBundle.getInt("infoId");
		haoping = dataBundle.getInt("haoping");
		chaping = dataBundle.getInt("chaping");
		txt_Webhaoping.setText(haoping + "");
		txt_Webchaping.setText(chaping + "");
		// Exactly one of info and expertNews is set here and the other stays null; later code
		// dereferences whichever one this same string test selects. Either way the "WebNewsExpert"
		// extra must hold the matching type and a non-null date, because format throws on null.
		if ("娱乐生活".equals(newTietle)) {
			info = (EntertainmentInfo) dataBundle
					.getSerializable("WebNewsExpert");
			title = info.getTitle();
			timeNew = info.getPubDate();
			times = new SimpleDateFormat("yyyy-MM-dd").format(timeNew);
			cStr = info.getContent();
			// Replaces missing content with placeholder text, since concatenating null would put
			// the literal "null" in the page body.
			if (cStr == null) {
				cStr = " 暂无信息！";
			}
		} else {
			expertNews = (Expertinfo) dataBundle
					.getSerializable("WebNewsExpert");
			title = expertNews.getPostCode();
			timeNew = expertNews.getCreateDate();
			times = new SimpleDateFormat("yyyy-MM-dd").format(timeNew);
			cStr = expertNews.getContent();
			if (cStr == null) {
				cStr = " 暂无信息！";
			}
		}
		final ReqestBaseDTO baseDTO = new ReqestBaseDTO();
		baseDTO.setDeviceId(application.getDeviceId_2());
		baseDTO.setUserId(application.getUserId_2());
		// Viewport tags fix the page to the device width and disable user zoom.
		String forms = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1, user-scalable=no'> ";
		String metaPhone = "<meta name='viewport' content='initial-scale=1, user-scalable=0, minimal-ui'>";
		// The title is HTML-escaped, and String.valueOf turns a null title into the text "null".
		// The content is inserted without escaping, so any markup it holds is rendered as HTML.
		url = forms + metaPhone + "</head>" + 
				"<body><h3>" + TextUtils.htmlEncode(String.valueOf(title)) + "</h3></br>" + times + "</br><p>"
				+ cStr + "</p></body></html>";
		System.out.println("url" + "----" + url);
		txt_title.setText(newTietle);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		ws.setPluginState(PluginState.ON);// 设置网页上面的插件
		ws.setLoadWithOverviewMode(true);// 设置网页适应屏幕
		ws.setUseWideViewPort(true);// 把页面设置的很大 手机屏幕显示的并不大
		webView.setWebViewClient(new FarmerWebViewClient());

		webView.setWebChromeClient(xwebchromeclient = new XWebChromeClient());
		// A null base URL means the HTML string itself is the page, decoded as UTF-8.
		webView.loadDataWithBaseURL(null, url, "text/html", "utf-8",null);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the generated HTML under the key "tabindex"; onRestoreInstanceState copies it
		// back into url.
		outState.putString("tabindex", url);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		url = savedInstanceState.getString("tabindex");
	}

	/**
	 * One listener serves the back image and the four bottom actions, routing by view id.
	 */
	private OnClickListener listener = new OnClickListener() {
		@SuppressLint({ "NewApi", "NewApi", "NewApi" })
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// In entertainment mode the caller receives result code 211 with an empty intent;
			// otherwise the activity just finishes.
			case R.id.img_back:
				webView.onPause();
				if ("娱乐生活".equals(newTietle)) {
					Intent intent = new Intent();
					setResult(211, intent);
					finish();
				} else {
					finish();
				}
				break;
			case R.id.txt_Webhaoping:
				Hit = 1;
				HitCount();
				break;
			case R.id.txt_Webchaping:
				Hit = 0;
				HitCount();
				break;
			case R.id.txt_Webshoucang:
				MycCollections();
				break;
			// 分享功能
			case R.id.txt_Webfenxiang:
				// Shares the item title plus a newline, together with a fixed link.
				addCustomPlatforms();
				String shareUrl = "http://www.share.example/app.html";
				setShareContent(title + "\n", shareUrl);
				break;
			}

		}
	};

	/**
	 * Sends the rating on a new thread because requestByPost blocks. Entertainment items go to
	 * uphitcount.do with the id as infoId; others go to uphit.do with it as num. The encoded DTO
	 * travels under the single form key "jsonData". Result code 1 posts 146 with the decoded
	 * response. Otherwise the entertainment path posts -100 in both failure cases, while the other
	 * path posts -300 for a rejected reply and -100 for an empty one.
	 */
	private void HitCount() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "";
				if ("娱乐生活".equals(newTietle)) {
					url = "http://service.example/app/uphitcount.do";
					RequestEntertainmentDTO request = new RequestEntertainmentDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setInfoId(infoId);
					request.setPraiseorbad(Hit);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					String result = requestByPost(url, param);
					System.out.println("点赞的result---" + result);
					if (result != null && !"".equals(result)) {
						ResponseEntertainmentDTO responseUserDTO = decoder(
								result, ResponseEntertainmentDTO.class);
						// The reply is decoded as ResponseEntertainmentDTO on both paths; only its
						// result code is tested.
						if (responseUserDTO.getResultCode() == 1) {
							Message mesge = Message.obtain();
							mesge.obj = responseUserDTO;
							mesge.what = 146;
							handler.sendMessage(mesge);
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					url = "http://service.example/app/uphit.do";
					RequestExpertDTO request = new RequestExpertDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setNum(infoId);
					request.setPraiseorbad(Hit);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					String result = requestByPost(url, param);
					if (result != null && !"".equals(result)) {
						ResponseEntertainmentDTO responseUserDTO = decoder(
								result, ResponseEntertainmentDTO.class);
						if (responseUserDTO.getResultCode() == 1) {
							Message mesge = Message.obtain();
							mesge.obj = responseUserDTO;
							mesge.what = 146;
							handler.sendMessage(mesge);
						} else {
							handler.sendEmptyMessage(-300);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				}
			}
		}).start();
	}

	/**
	 * Adds the item to the user's collection on a new thread. The module code is "1009" in
	 * entertainment mode and "1005" otherwise. Result code 1 posts 150; a non-1 code posts -100;
	 * an empty or null reply posts -200.
	 */
	private void MycCollections() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://service.example/app/addmycollections.do";
				RequestMycollectionsDTO mycollectionsDTO = new RequestMycollectionsDTO();
				mycollectionsDTO.setDeviceId(application.getDeviceId_2());
				mycollectionsDTO.setUserId(application.getUserId_2());
				if ("娱乐生活".equals(newTietle)) {
					mycollectionsDTO.setModuleCode("1009");
				} else {
					mycollectionsDTO.setModuleCode("1005");
				}
				mycollectionsDTO.setInfoId(infoId);
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("jsonData", encoder(mycollectionsDTO));
				String result = requestByPost(url, param);
				System.out.println("收藏result---" + result);
				if (result != null && !"".equals(result)) {
					ResponseMycollectionsDTO responseMyDTO = decoder(result,
							ResponseMycollectionsDTO.class);
					if (responseMyDTO.getResultCode() == 1) {
						Message mesge = Message.obtain();
						mesge.obj = responseMyDTO;
						mesge.what = 150;
						handler.sendMessage(mesge);
					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					handler.sendEmptyMessage(-200);
				}
			}
		}).start();
	}

	/**
	 * Applies the codes posted by the request threads; the obj carried by 146 and 150 is not read.
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 146:
			if ("娱乐生活".equals(newTietle)) {
				if (Hit == 1) {
					// The shown count is the item's own stored count plus one, not the value in
					// the server reply or the haoping extra; for example, a praise hit of 12
					// displays 13.
					txt_Webhaoping.setText((info.getPraiseHit() + 1) + "");
					txt_Webhaoping.setTextColor(getResources().getColor(
							R.color.joke_hou));
					// Both counters lose their listeners after any successful rating, so only one
					// rating can be sent per screen.
					txt_Webchaping.setOnClickListener(null);
					txt_Webhaoping.setOnClickListener(null);
				} else if (Hit == 0) {
					txt_Webchaping.setText((info.getHit() + 1) + "");
					txt_Webchaping.setTextColor(getResources().getColor(
							R.color.joke_hou));
					txt_Webchaping.setOnClickListener(null);
					txt_Webhaoping.setOnClickListener(null);
				}
			} else {
				if (Hit == 1) {
					txt_Webhaoping.setText((expertNews.getPraiseHit() + 1)
							+ "");
					txt_Webhaoping.setTextColor(getResources().getColor(
							R.color.joke_hou));
					txt_Webchaping.setOnClickListener(null);
					txt_Webhaoping.setOnClickListener(null);
				} else if (Hit == 0) {
					// Mirrors the entertainment branch, using the Expertinfo counts.
					txt_Webchaping.setText((expertNews.getHit() + 1) + "");
					txt_Webchaping.setTextColor(getResources().getColor(
							R.color.joke_hou));
					txt_Webchaping.setOnClickListener(null);
					txt_Webhaoping.setOnClickListener(null);
				}
			}
			break;
		case 150:
			showMsg("收藏成功!");
			txt_Webshoucang.setTextColor(getResources().getColor(
					R.color.joke_hou));
			// Removing the listener stops a second bookmark request after success.
			txt_Webshoucang.setOnClickListener(null);
			break;
		case -300:
			showMsg("评赞失败!");
			break;
		case -100:
			// Code -100 also arrives from failed rating requests, which then show this same text.
			showMsg("收藏失败!");
			break;

		case -200:
			showMsg("网络异常,请重试！");
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return false;
		}
		return false;
	}

	/**
	 * Back closes full-screen video first. Otherwise, entertainment mode finishes with result 211.
	 * Other modes need two presses within 2000 ms: a press at time t shows the toast and stores t,
	 * a press at t+1500 finishes, and a press at t+2500 shows the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean code = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
			} else {
				if ("娱乐生活".equals(newTietle)) {
					Intent intent = new Intent();
					setResult(211, intent);
					finish();
				} else {
					if ((System.currentTimeMillis() - mExitTime) > 2000) {
						Toast.makeText(FarmingWebNewsActivity.this, "再按一次返回",
								Toast.LENGTH_SHORT).show();
						mExitTime = System.currentTimeMillis();
					} else {
						webView.onPause();
						finish();
					}
				}
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU) {
			code = true;
		} else {
			code = super.onKeyDown(keyCode, event);

		}
		return code;
	}

	public void onPageFinished(WebView view, String url) {
		DecimalFormat df = new DecimalFormat("#.000");
		double between = (Calendar.getInstance().getTimeInMillis() - begin
				.getTimeInMillis()) / 1000.0;
		if (isfirstopen) {
			System.out.println("加载时间是：" + df.format(between) + "秒");
		}
		isfirstopen = true;
	}

	@Override
	protected void onPause() {
		webView.onPause();
		try {
			// The reflective call finds the public onPause on the WebView's runtime class; any
			// lookup or invocation exception is printed and not rethrown.
			Method m = webView.getClass().getMethod("onPause");
			m.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
		// The analytics pause call pairs with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		try {
			// Resumes the WebView reflectively with the same swallow-and-print handling as
			// onPause.
			Method m = webView.getClass().getMethod("onResume");
			m.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the bottom bar and goes full screen; portrait reverses both. Portrait
		// makes the bar visible even when buxianshi hid it in onCreate.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("webview", "现在是横屏1");
			bottom.setVisibility(View.GONE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏显示的方法
			islandport = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("webview", "现在是竖屏1");
			bottom.setVisibility(View.VISIBLE);
			final WindowManager.LayoutParams attrs = getWindow().getAttributes();
			// Masking with the complement clears only the full-screen bit and keeps the other
			// window flags.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// 非全屏显示的方法
			islandport = true;
		}
	}

	private boolean inCustomView() {
		return (xCustomView != null);
	}

	private void hideCustomView() {
		// Delegates to the chrome client, which returns without effect when no video view is
		// showing.
		xwebchromeclient.onHideCustomView();
	}

	/*
	 * 提取视频标签中 src 属性的地址
	 */

	private String getFenxiangSTR(String htmlStr) {

		String sub = "src=";
		String ss1 = "";

		String ss2 = "";
		int i = htmlStr.indexOf("src=");
		int sb = htmlStr.indexOf("type=");
		String re1 = "";
		String searchResult2 = "";
		if (i >= 0) {
			System.out.println("雨露在字符串中的位置:" + i);
			ss1 = htmlStr.substring(i, sb);

			ss2 = htmlStr.substring(sub.length() + i, sb);
			searchResult2 = ss2;
			System.out.println("你需要的结果是:" + ss1);
			System.out.println("删掉的字符是:" + ss2);
		}

		else
			System.out.println("不存在");

		if (!TextUtils.isEmpty(searchResult2)) {
			re1 = searchResult2.substring(1, searchResult2.length() - 2);
		}
		return re1;

	}

	public class FarmerWebViewClient extends WebViewClient {
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}

	/*
	 * 字符串解析
	 */
	public static String delHTMLTag(String htmlStr) {
		String regEx_script = "<script[^>]*?>[//s//S]*?<///script>";
		String regEx_style = "<style[^>]*?>[//s//S]*?<///style>";
		String regEx_html = "<[^>]+>";
		Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
		Matcher m_script = p_script.matcher(htmlStr);
		htmlStr = m_script.replaceAll("");
		Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
		Matcher m_style = p_style.matcher(htmlStr);
		htmlStr = m_style.replaceAll("");
		// The final pattern removes every remaining angle-bracket tag, so "<b>hi</b> " becomes
		// "hi" once trimmed.
		Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		Matcher m_html = p_html.matcher(htmlStr);
		htmlStr = m_html.replaceAll("");
		htmlStr = htmlStr.trim(); //过滤前后空格
		return htmlStr;
	}

	private void setFullScreen() {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏显示的方法
	}

	/**
	 * 退出全屏显示
	 */
	private void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// 非全屏显示的方法
	}

	/**
	 * Handles full-screen video, the video poster and loading view, the window title, and progress
	 * for the WebView; it shares xCustomView, xCustomViewCallback and videoFullview with the
	 * activity.
	 */
	public class XWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view,CustomViewCallback callback) {
			if (islandport) {
				FarmingWebNewsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			FarmingWebNewsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// The WebView is hidden before the duplicate check below, so it is hidden on both
			// paths.
			webView.setVisibility(View.GONE);

			// 如果一个视图已经存在，那么立刻终止并新建一个
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			videoFullview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoFullview.setVisibility(View.VISIBLE);
		}

		
		@Override
		public void onHideCustomView() {

			if (xCustomView == null)// 不是全屏播放状态
				return;
			// Order matters: the view is detached and xCustomView cleared before the callback
			// runs, and the WebView reappears only afterwards.
			FarmingWebNewsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoFullview.removeView(xCustomView);
			xCustomView = null;
			videoFullview.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decodes the logo once and caches it for every later poster request.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(
						FarmingWebNewsActivity.this.getResources(),
						R.drawable.logo);
			}
			return xdefaltvideo;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated without a parent on first use, then the same view is returned each time.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(FarmingWebNewsActivity.this);
				xprogressvideo = inflater.inflate(R.layout.web_loding_layout,
						null);
			}
			return xprogressvideo;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Ignores the page's own title and uses the item's title, matching the source chosen
			// in onCreate.
			if ("娱乐生活".equals(newTietle)) {
				FarmingWebNewsActivity.this.setTitle(info.getTitle());
			} else {
				FarmingWebNewsActivity.this.setTitle(expertNews.getPostCode());
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The window progress feature takes values from 0 to 10000, so the WebView's 0 to 100
			// is scaled by 100; for example, 45 becomes 4500.
			FarmingWebNewsActivity.this.getWindow().setFeatureInt(
					Window.FEATURE_PROGRESS, newProgress * 100);
		}

	}

}
