/*
 * Shows one article in a WebView and lets the user rate it up or down, add it to collections and
 * share it. onCreate reads a title, id, counts and a serialized entity from the intent extras. The
 * "娱乐生活" title selects the EntertainmentInfo path and any other title the Expertinfo path; that
 * choice later decides request types, endpoints, module codes, result codes and which entity the
 * counters are read from. Rating and collecting post JSON on background threads and report back
 * with handler message codes, which handleMessage turns into UI changes. XWebChromeClient swaps
 * the WebView for a full-screen video container, and onKeyDown leaves that mode before finishing.
 */
package com.cysalio.mitenoapp.carve;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.MyApplication;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.ReqestBaseDTO;
import com.cysalio.mitenoapp.dto.RequestEntertainmentDTO;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.RequestMycollectionsDTO;
import com.cysalio.mitenoapp.dto.ResponseEntertainmentDTO;
import com.cysalio.mitenoapp.dto.ResponseMycollectionsDTO;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;
import com.cysalio.mitenoapp.entity.Expertinfo;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 专家点评和娱乐生活的WebActivity
 * 
 * */
public class CYYDWebActivity extends BaseActivity {
	private WebView webView;
	/**
	 * Full page address, built in onCreate, saved across recreation and used as the share link.
	 */
	private String url = "";
	private LinearLayout bottom;
	private Calendar begin;
	/**
	 * False until the first onPageFinished call, so the load time is printed only from the second
	 * call on.
	 */
	private Boolean isfirstopen = false;
	private TextView txt_title;
	/**
	 * Non-null only while a video is shown full screen; inCustomView tests xCustomView, and
	 * onHideCustomView resets it to null.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private View xCustomView;
	private FrameLayout videoFullview;
	private Bundle dataBundle;
	private ImageView img_back;
	/**
	 * Id sent with both rating and collection requests.
	 */
	private int infoId;
	/**
	 * Mode selector: every branch compares it with "娱乐生活".
	 */
	private String newTietle;
	private String title;
	private String cStr;
	private Expertinfo expertNews = null;
	private EntertainmentInfo info = null;
	private TextView txt_Webchaping;
	private TextView txt_Webhaoping;
	private TextView txt_Webshoucang;
	private TextView txt_Webfenxiang;
	/**
	 * 1 for an up vote, 0 for a down vote. It is set before HitCount starts and read again in
	 * handleMessage to pick which counter to bump.
	 */
	private int haoping;
	private int chaping;
	private int Hit;
	private XWebChromeClient xwebchromeclient;
	/**
	 * True in portrait, false in landscape, kept by onConfigurationChanged.
	 */
	private Boolean islandport = true;
	private long mExitTime;
	/**
	 * One listener serves the back image and the four bottom buttons; handleMessage later detaches
	 * it from buttons to block repeat actions.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.img_back:
				webView.onPause();
				// 如果是娱乐生活则返回结果码
				if ("娱乐生活".equals(newTietle)) {
					Intent intent = new Intent();
					// Result code 211 is returned only in the entertainment mode; the other mode
					// finishes without setting a result.
					setResult(211, intent);
					finish();
				} else {
					finish();
				}

				break;
			case R.id.txt_Webhaoping:
				// Hit must be assigned before HitCount, because the background thread reads the
				// field when it builds the request.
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
			case R.id.txt_Webfenxiang:
				// Shares the title and the page url, separated by a newline.
				setShareContent(title + "\n", url);
				break;

			default:
				break;
			}

		}
	};

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_cyyd_layout);

		application = (MyApplication) getApplication();
		webView = (WebView) findViewById(R.id.webView1);
		txt_title = (TextView) findViewById(R.id.txt_title);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		bottom = (LinearLayout) findViewById(R.id.bottom);

		// 接收从上一个类中传过来的link网址和title标题。
		dataBundle = getIntent().getExtras();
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
		// Bundle.getInt returns 0 for a missing key, so absent counts show as "0" and a missing id
		// is sent as 0.
		infoId = dataBundle.getInt("infoId");
		haoping = dataBundle.getInt("haoping");
		chaping = dataBundle.getInt("chaping");
		txt_Webhaoping.setText(haoping + "");
		txt_Webchaping.setText(chaping + "");

		// The serializable under "WebNewsExpert" must match the mode's type, or the cast throws
		// ClassCastException. In expert mode the title comes from getPostCode.
		if ("娱乐生活".equals(newTietle)) {
			info = (EntertainmentInfo) dataBundle.getSerializable("WebNewsExpert");
			title = info.getTitle();
			cStr = info.getContent();
		} else {
			expertNews = (Expertinfo) dataBundle.getSerializable("WebNewsExpert");
			title = expertNews.getPostCode();
			cStr = expertNews.getContent();
		}
		if (cStr == null) {
			cStr = " 暂无信息！";
		}

		ReqestBaseDTO dto = new ReqestBaseDTO();
		dto.setDeviceId(application.getDeviceId_2());
		dto.setUserId(application.getUserId_2());
		// A fixed service prefix plus the "url" extra. If the extra is missing, string
		// concatenation appends "null".
		url = "http://app.service.example/yulu/" + dataBundle.getString("url");

		System.out.println("url----" + url);
		txt_title.setText(newTietle);
		WebSettings mwebsetting = webView.getSettings();
		mwebsetting.setJavaScriptEnabled(true);
		mwebsetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mwebsetting.setPluginState(WebSettings.PluginState.ON);
		// Overview mode with a wide viewport makes the page fit the screen width.
		mwebsetting.setLoadWithOverviewMode(true);
		mwebsetting.setUseWideViewPort(true);// 自适应屏幕
		webView.setWebViewClient(new FarmerWebViewClient());
		xwebchromeclient = new XWebChromeClient();
		webView.setWebChromeClient(xwebchromeclient);
		webView.loadUrl(url);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 重写此方法，用来保存Activity被系统回收或者旋转屏幕时的url
		super.onSaveInstanceState(outState);
		// Restored under the same key in onRestoreInstanceState. That runs after onCreate, so the
		// restored value only replaces the field used for sharing; the page was already loaded
		// from the extras.
		outState.putString("tabindex", url);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		url = savedInstanceState.getString("tabindex");
	}

	/**
	 * Posts the rating on a new thread. The entertainment path sends infoId as the info id, the
	 * expert path sends it as num, and both decode a ResponseEntertainmentDTO. resultCode 1 sends
	 * message 146 carrying the response. Otherwise the entertainment path sends -100 in both
	 * failure cases, and the expert path sends -300 for a rejected reply and -100 for an empty
	 * one.
	 */
	private void HitCount() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if ("娱乐生活".equals(newTietle)) {
					RequestEntertainmentDTO requestDto = new RequestEntertainmentDTO();
					requestDto.setDeviceId(application.getDeviceId_2());
					requestDto.setUserId(application.getUserId_2());
					requestDto.setInfoId(infoId);// 资讯的Id
					requestDto.setPraiseorbad(Hit);// 好评为1差评0

					String url = "http://app.service.example/yulu/uphitcount.do";
					Map<String, String> params = new HashMap<String, String>();
					// The whole encoded DTO travels as the single form field "jsonData".
					params.put("jsonData", encoder(requestDto));
					String result = requestByPost(url, params);

					System.out.println("点赞的result---" + result);
					// A null or empty reply counts as failure without being decoded.
					if (result != null && !"".equals(result)) {
						ResponseEntertainmentDTO responseDto = decoder(result, ResponseEntertainmentDTO.class);
						if (responseDto.getResultCode() == 1) {
							Message msg = Message.obtain();
							msg.obj = responseDto;
							msg.what = 146;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}

				} else {
					RequestExpertDTO requestDto = new RequestExpertDTO();
					requestDto.setDeviceId(application.getDeviceId_2());
					requestDto.setUserId(application.getUserId_2());
					requestDto.setNum(infoId);
					requestDto.setPraiseorbad(Hit);

					String url = "http://app.service.example/yulu/uphit.do";
					Map<String, String> params = new HashMap<String, String>();
					params.put("jsonData", encoder(requestDto));
					String result = requestByPost(url, params);

					if (result != null && !"".equals(result)) {
						ResponseEntertainmentDTO responseDto = decoder(result, ResponseEntertainmentDTO.class);
						if (responseDto.getResultCode() == 1) {
							Message msg = Message.obtain();
							msg.obj = responseDto;
							msg.what = 146;
							handler.sendMessage(msg);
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
	 * Adds the article to the user's collections on a new thread, using a module code chosen by
	 * mode. resultCode 1 sends 150, a rejected reply sends -100, and a null or empty reply sends
	 * -200.
	 */
	private void MycCollections() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestMycollectionsDTO requestDto = new RequestMycollectionsDTO();
				requestDto.setDeviceId(application.getDeviceId_2());
				requestDto.setUserId(application.getUserId_2());
				if ("娱乐生活".equals(newTietle)) {
					requestDto.setModuleCode("1009");
				} else {
					requestDto.setModuleCode("1005");
				}
				requestDto.setInfoId(infoId);

				String url = "http://app.service.example/yulu/addmycollections.do";
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsonData", encoder(requestDto));
				String result = requestByPost(url, params);

				System.out.println("收藏result---" + result);
				if (result != null && !"".equals(result)) {
					ResponseMycollectionsDTO responseDto = decoder(result, ResponseMycollectionsDTO.class);
					if (responseDto.getResultCode() == 1) {
						Message msg = Message.obtain();
						msg.obj = responseDto;
						msg.what = 150;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					handler.sendEmptyMessage(-200);
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// The shown count is the entity's count at open plus one, not a figure from the server;
		// for example praiseHit 12 becomes "13". The labels were first filled from the "haoping"
		// and "chaping" extras, so both sources must agree. Both rating listeners are removed, so
		// only one rating is allowed per screen.
		case 146: {
			// 评赞成功，更新计数并禁止再次评价
			if ("娱乐生活".equals(newTietle)) {
				if (Hit == 1) {
					txt_Webhaoping.setText((info.getPraiseHit() + 1) + "");
					txt_Webhaoping.setTextColor(getResources().getColor(R.color.joke_hou));
					txt_Webchaping.setOnClickListener(null);
					txt_Webhaoping.setOnClickListener(null);
				} else if (Hit == 0) {
					txt_Webchaping.setText((info.getHit() + 1) + "");
					txt_Webchaping.setTextColor(getResources().getColor(R.color.joke_hou));
					txt_Webchaping.setOnClickListener(null);
					txt_Webhaoping.setOnClickListener(null);
				}
			} else {
				if (Hit == 1) {
					txt_Webhaoping.setText((expertNews.getPraiseHit() + 1) + "");
					txt_Webhaoping.setTextColor(getResources().getColor(R.color.joke_hou));
					txt_Webchaping.setOnClickListener(null);
					txt_Webhaoping.setOnClickListener(null);
				} else if (Hit == 0) {
					txt_Webchaping.setText((expertNews.getHit() + 1) + "");
					txt_Webchaping.setTextColor(getResources().getColor(R.color.joke_hou));
					txt_Webchaping.setOnClickListener(null);
					txt_Webhaoping.setOnClickListener(null);
				}
			}
			break;
		}
		case -300: {
			// 失败提示信息
			showMsg("评赞失败!");
			break;
		}
		case -100: {
			// 失败提示信息
			showMsg("收藏失败!");
			break;
		}
		case -200: {
			// 失败提示信息
			showMsg("网络异常,请重试！");
			break;
		}
		// On success the collect button is recolored and detached, so it cannot be sent twice.
		case 150: {
			showMsg("收藏成功!");
			txt_Webshoucang.setTextColor(getResources().getColor(R.color.joke_hou));
			txt_Webshoucang.setOnClickListener(null);
			break;
		}

		}
	}

	public class FarmerWebViewClient extends WebViewClient {
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Back first leaves full-screen video if one is shown and consumes the key. Otherwise it
	 * finishes, with result 211 in entertainment mode, or after pausing the WebView on API 11+ in
	 * expert mode. Menu is consumed so nothing opens.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (inCustomView()) {
				hideCustomView();
				return true;
			} else {
				if ("娱乐生活".equals(newTietle)) {
					Intent intent = new Intent();
					setResult(211, intent);
					finish();
				} else {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

						webView.onPause();

					}
					finish();
				}
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 屏蔽menu键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Elapsed seconds since begin, with three decimals: 1234 ms gives 1.234. The "#" integer part
	 * drops a leading zero, so 500 ms prints as ".500".
	 */
	public void onPageFinished(WebView view, String url) {
		// 保留小数点后三位
		DecimalFormat df = new DecimalFormat("#.000");
		// 取得结束时间
		Calendar end = Calendar.getInstance();
		double result = (end.getTimeInMillis() - begin.getTimeInMillis()) / 1000.0;
		if (isfirstopen) {
			System.out.println("加载时间是：" + df.format(result) + "秒");
		}

		isfirstopen = true;
	}

	/**
	 * Pauses the WebView directly on API 11+ and also through reflection. A reflection failure is
	 * only printed, and super.onPause still runs.
	 */
	protected void onPause() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}

		try {
			Method method = webView.getClass().getMethod("onPause");
			method.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * Resumes the WebView through reflection before super.onResume; a failure is printed and
	 * skipped.
	 */
	protected void onResume() {
		try {
			Method method = webView.getClass().getMethod("onResume");
			method.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	// 监听手机横竖屏
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Landscape hides the bottom bar and goes full screen; portrait shows the bar again and
		// leaves full screen.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			Log.i("webview", "现在是横屏1");

			bottom.setVisibility(View.GONE);
			setFullScreen();
			// 横屏
			islandport = false;

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("webview", "现在是竖屏1");
			bottom.setVisibility(View.VISIBLE);
			quitFullScreen();
			// 竖屏
			islandport = true;
		}

	}

	private void setFullScreen() {

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Masks FLAG_FULLSCREEN out of the current attributes so other flags stay.
		// FLAG_LAYOUT_NO_LIMITS is cleared as well.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * 处理网页视频全屏播放的WebChromeClient
	 */
	public class XWebChromeClient extends WebChromeClient {

		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		// 播放网络视频时全屏会被调用的方法
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

			// Landscape is forced and the WebView hidden before the check. If a custom view is
			// already showing, the new callback is told it is hidden at once and the existing view
			// stays.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.GONE);
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			videoFullview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoFullview.setVisibility(View.VISIBLE);
		}

		// 视频播放退出全屏会被调用的
		public void onHideCustomView() {
			// Steps run in order: portrait, remove the view, clear the field, hide the container,
			// notify the callback, then show the WebView again, so inCustomView is false before
			// the player is told.
			if (xCustomView == null)// 不是全屏播放状态
				return;

			// Hide the custom view.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			// 移除自定义的视图。
			videoFullview.removeView(xCustomView);
			xCustomView = null;

			videoFullview.setVisibility(View.GONE);
			// 通知视频播放器，用户希望退出全屏
			xCustomViewCallback.onCustomViewHidden();
			// Show the content view.
			webView.setVisibility(View.VISIBLE);
		}

		// defaultVideoPoster的作用是“加载视频资源时，视频播放器的占位图”。
		public Bitmap getDefaultVideoPoster() {
			// Decoded once and cached for later calls.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
			}
			return xdefaltvideo;
		}

		// 视频加载时显示的进度视图
		public View getVideoLoadingProgressView() {
			// Inflated once and reused for every video load.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(CYYDWebActivity.this);
				xprogressvideo = inflater.inflate(R.layout.web_loding_layout, null);
			}
			return xprogressvideo;
		}

		/**
		 * The page's own title is ignored; the window title comes from the entity for the current
		 * mode.
		 */
		public void onReceivedTitle(WebView view, String title) {
			if ("娱乐生活".equals(newTietle)) {
				CYYDWebActivity.this.setTitle(info.getTitle());
			} else {
				CYYDWebActivity.this.setTitle(expertNews.getPostCode());
			}
		}

		public void onProgressChanged(WebView view, int newProgress) {
			// Scales WebView progress 0 to 100 to the window progress range 0 to 10000; for
			// example 45 becomes 4500.
			CYYDWebActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);

		}
	}

	/**
	 * Full-screen video is active exactly while xCustomView is set.
	 */
	private boolean inCustomView() {
		return (xCustomView != null);
	}

	private void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	// 分享的方法
	private String getFenxiangSTR(String str) {

		// 是否存在此字符串中
		int qianzhui = str.indexOf("src=");
		String zuihou = str.indexOf("type=") + "";

		String nihao = "";
		String bucunzai = "";
		if (qianzhui >= 0) {
			System.out.println("雨露在字符串中的位置:" + qianzhui);
			bucunzai = str.substring(qianzhui, Integer.parseInt(zuihou));
			nihao = str.substring(qianzhui + "src=".length(), Integer.parseInt(zuihou));
			System.out.println("你需要的结果是:" + bucunzai);
			System.out.println("删掉的字符是:" + nihao);
		} else {
			System.out.println("不存在");

		}
		String fanghuiSTR = "";
		if (!TextUtils.isEmpty(nihao)) {
			fanghuiSTR = nihao.substring(1, nihao.length() - 2);
		}

		return fanghuiSTR;
	}

	// html的内容过滤掉花哨的东西
	public static String delHTMLTag(String htmlStr) {
		// Script and style blocks are removed before generic tags; stripping tags first would
		// leave their bodies behind as text. For example "<p>Hi<script>x()</script></p>" yields
		// "Hi".
		String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
		String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
		String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

		Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
		Matcher m_script = p_script.matcher(htmlStr);
		htmlStr = m_script.replaceAll(""); // 过滤script标签

		Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
		Matcher m_style = p_style.matcher(htmlStr);
		htmlStr = m_style.replaceAll(""); // 过滤style标签

		Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		Matcher m_html = p_html.matcher(htmlStr);
		htmlStr = m_html.replaceAll(""); // 过滤html标签

		// Entities such as &nbsp; are kept; only tags are removed.
		return htmlStr.trim(); // 返回文本字符串
	}
}
