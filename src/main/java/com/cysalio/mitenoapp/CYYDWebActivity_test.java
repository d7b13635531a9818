/*
 * Shows a news item in a WebView with a bottom bar for praise, criticism, collecting and sharing.
 * onCreate reads the item's id, counts, title and an Expertinfo from the intent extras, then sets
 * up and loads the page. The click listener starts background threads that post JSON to the server
 * and report back through handler message codes, which handleMessage turns into view updates. When
 * newTietle equals the 娱乐生活 title, the entertainment endpoints, module code and back result 211
 * are used; otherwise the expert path is used. XWebChromeClient moves full-screen video into
 * videoFullview, and the back key leaves full screen before it leaves the page.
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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CYYDWebActivity_test extends BaseActivity {

	private TextView txt_title;
	private ImageView img_back;
	private WebView webView;
	/**
	 * Page title from the "Newtitle" extra; comparing it with the 娱乐生活 title picks between the
	 * entertainment and expert branches throughout the class.
	 */
	private String newTietle;
	private Bundle dataBundle;
	/**
	 * Item id from the "infoId" extra, sent as infoId or num in the vote and collect requests.
	 */
	private int infoId;
	private Calendar begin;

	private TextView txt_Webfenxiang;
	private TextView txt_Webshoucang;
	private TextView txt_Webhaoping;
	private TextView txt_Webchaping;
	private LinearLayout bottom;
	private FrameLayout frameLayout = null;
	private WebChromeClient chromeClient = null;
	private View myView = null;
	private WebChromeClient.CustomViewCallback myCallBack = null;

	/**
	 * Full page address; also the link passed to setShareContent and the value saved under
	 * "tabindex".
	 */
	private String url = "";

	/**
	 * From the "WebNewsExpert" extra; supplies the share title and, on the expert path, the counts
	 * shown after a successful vote.
	 */
	private Expertinfo expertNews = null;

	private EntertainmentInfo info = null;
	/**
	 * Initial praise count from the extras; on the entertainment path handleMessage shows this
	 * value plus one after a successful praise.
	 */
	private int haoping;
	private int chaping;
	private XWebChromeClient xwebchromeclient;
	/**
	 * Non-null while a full-screen video view sits in videoFullview; inCustomView and so the back
	 * key depend on it.
	 */
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private FrameLayout videoFullview;

	/**
	 * Set false on landscape and true on portrait in onConfigurationChanged.
	 */
	private Boolean islandport = true;
	/**
	 * False until the first onPageFinished, so the first call prints nothing and only later calls
	 * print a load time.
	 */
	private Boolean isfirstopen = false;
	// 1 点赞 0 踩
	private int Hit;

	/**
	 * Time of the last back press that showed the "press again" toast; onKeyDown compares the next
	 * press with it.
	 */
	private long mExitTime;
	private String title;
	private String cStr;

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

		// The launching intent must carry extras, including a non-null "WebNewsExpert", because
		// the following reads dereference both.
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
		infoId = dataBundle.getInt("infoId");
		haoping = dataBundle.getInt("haoping");
		chaping = dataBundle.getInt("chaping");

		// 进行数据更新
		txt_Webhaoping.setText(haoping + "");
		txt_Webchaping.setText(chaping + "");

		// 专家发言传递过来的
		expertNews = (Expertinfo) dataBundle.getSerializable("WebNewsExpert");

		// Post code used as share text and as the window title on the expert path.
		title=expertNews.getPostCode();
		cStr = expertNews.getContent();
		if (cStr == null) {
			cStr = " 暂无信息！";
		}

		ReqestBaseDTO baseDTO = new ReqestBaseDTO();
		baseDTO.setDeviceId(application.getDeviceId_2());
		baseDTO.setUserId(application.getUserId_2());

		// Page address is a fixed server prefix followed by the "url" extra.
		url = "http://app.platform.example/app/" + dataBundle.getString("url");
		System.out.println("url----" + url);
		txt_title.setText(newTietle);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.setWebViewClient(new WebViewClient());

		// One instance is kept in both fields so hideCustomView can call its onHideCustomView
		// directly.
		chromeClient = xwebchromeclient = new XWebChromeClient();
		webView.setWebChromeClient(chromeClient);
		// 不使用缓存：
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 适应内容大小;

		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示

		// The page sees the WebView's default agent string with " Rong/2.0" appended.
		String USER_AGENT_STRING = webView.getSettings().getUserAgentString()
				+ " Rong/2.0";

		webView.getSettings().setUserAgentString(USER_AGENT_STRING);

		webView.getSettings().setSupportZoom(false); // 不支持缩放

		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

		webView.loadUrl(url);

		// On recreation the saved WebView state is applied after the initial loadUrl has been
		// issued.
		if (savedInstanceState != null) {

			webView.restoreState(savedInstanceState);

		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// onRestoreInstanceState reads this key back into url.
		outState.putString("tabindex", url);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		url = savedInstanceState.getString("tabindex");
	}

	/**
	 * Single handler for the back icon and the four bottom-bar views, chosen by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.img_back:
				// The page is paused before finishing; on the entertainment path the activity also
				// returns result 211 with an empty intent.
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
				// Hit is set before HitCount starts so the worker thread and handleMessage read
				// the same choice.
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

				addCustomPlatforms();
				// Share text is the post code plus a newline, with the page url as the link.
				setShareContent(title + "\n", url);

				break;
			}

		}

	};

	/****************************
	 * 点赞方法
	 ***************************/

	private void HitCount() {
		// Runs the request on a new thread and hands the outcome to handler; views are changed
		// only in handleMessage.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Entertainment votes go to uphitcount.do with the id as infoId; expert votes go
				// to uphit.do with the id as num.
				if ("娱乐生活".equals(newTietle)) {

					// 娱乐生活
					RequestEntertainmentDTO entertainmentDTO = new RequestEntertainmentDTO();
					entertainmentDTO.setDeviceId(application.getDeviceId_2());
					entertainmentDTO.setUserId(application.getUserId_2());
					entertainmentDTO.setInfoId(infoId);
					// 点赞或踩 1 点赞 0 踩
					entertainmentDTO.setPraiseorbad(Hit);
					HashMap<String, String> param = new HashMap<String, String>();
					// The request body is one "jsonData" form field holding the encoded DTO.
					param.put("jsonData", encoder(entertainmentDTO));

					String result = requestByPost(
							"http://app.platform.example/app/uphitcount.do", param);
					System.out.println("点赞的result---" + result);
					// A null or empty reply sends -100; resultCode 1 sends 146 carrying the DTO;
					// any other code sends -100.
					if (result != null && !"".equals(result)) {
						ResponseEntertainmentDTO responseUserDTO = decoder(
								result, ResponseEntertainmentDTO.class);
						if (responseUserDTO.getResultCode() == 1) {
							// 点赞成功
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

					RequestExpertDTO expert = new RequestExpertDTO();
					expert.setDeviceId(application.getDeviceId_2());
					expert.setUserId(application.getUserId_2());
					expert.setNum(infoId);
					expert.setPraiseorbad(Hit);

					HashMap<String, String> param = new HashMap<String, String>();

					param.put("jsonData", encoder(expert));
					String result = requestByPost(
							"http://app.platform.example/app/uphit.do", param);
					// On the expert path an empty reply sends -100 while a reply with resultCode
					// other than 1 sends -300.
					if (result != null && !"".equals(result)) {
						ResponseEntertainmentDTO responseUserDTO = decoder(
								result, ResponseEntertainmentDTO.class);
						if (responseUserDTO.getResultCode() == 1) {
							// 点赞成功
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
	 * 收藏
	 */
	private void MycCollections() {
		// Posts a collect request on a new thread; success sends 150, a rejected reply -100 and an
		// empty reply -200.
		new Thread(new Runnable() {
			@Override
			public void run() {

				RequestMycollectionsDTO mycollectionsDTO = new RequestMycollectionsDTO();

				mycollectionsDTO.setDeviceId(application.getDeviceId_2());
				mycollectionsDTO.setUserId(application.getUserId_2());

				// Module code 1009 marks entertainment items and 1005 everything else.
				if ("娱乐生活".equals(newTietle)) {
					// 娱乐1009
					mycollectionsDTO.setModuleCode("1009");
				} else {
					mycollectionsDTO.setModuleCode("1005");
				}
				mycollectionsDTO.setInfoId(infoId);

				HashMap<String, String> param = new HashMap<String, String>();
				param.put("jsonData", encoder(mycollectionsDTO));

				String result = requestByPost(
						"http://app.platform.example/app/addmycollections.do", param);
				System.out.println("收藏result---" + result);
				if (result != null && !"".equals(result)) {
					ResponseMycollectionsDTO responseMyDTO = decoder(result,
							ResponseMycollectionsDTO.class);
					if (responseMyDTO.getResultCode() == 1) {
						// 收藏成功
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

	// 处理请求结果
	@Override
	protected void handleMessage(Message msg) {

		// Codes come from the worker threads of HitCount and MycCollections.
		switch (msg.what) {

		case 146:
			// Shows the chosen count plus one, recolours it and removes both vote listeners,
			// allowing one vote per page; for example haoping 12 with Hit 1 displays 13.
			if ("娱乐生活".equals(newTietle)) {
				if (Hit == 1) {
					txt_Webhaoping.setText((haoping + 1) + "");
					txt_Webhaoping.setTextColor(getResources().getColor(
							R.color.joke_hou));
					txt_Webchaping
							.setOnClickListener((View.OnClickListener) null);
					txt_Webhaoping
							.setOnClickListener((View.OnClickListener) null);

				} else if (Hit == 0) {
					txt_Webchaping.setText((chaping + 1) + "");
					txt_Webchaping.setTextColor(getResources().getColor(
							R.color.joke_hou));
					txt_Webchaping
							.setOnClickListener((View.OnClickListener) null);
					txt_Webhaoping
							.setOnClickListener((View.OnClickListener) null);
				}
			} else {
				// The expert path counts from expertNews: getPraiseHit for praise and getHit for
				// criticism, each plus one.
				if (Hit == 1) {
					txt_Webhaoping.setText((expertNews.getPraiseHit() + 1)
							+ "");
					txt_Webhaoping.setTextColor(getResources().getColor(
							R.color.joke_hou));
					txt_Webchaping
							.setOnClickListener((View.OnClickListener) null);
					txt_Webhaoping
							.setOnClickListener((View.OnClickListener) null);
				} else if (Hit == 0) {
					txt_Webchaping.setText((expertNews.getHit() + 1) + "");
					txt_Webchaping.setTextColor(getResources().getColor(
							R.color.joke_hou));
					txt_Webchaping
							.setOnClickListener((View.OnClickListener) null);
					txt_Webhaoping
							.setOnClickListener((View.OnClickListener) null);
				}
			}
			break;

		case -300:
			showMsg("评赞失败!");
			break;

		case 150:
			showMsg("收藏成功!");
			txt_Webshoucang.setTextColor(getResources()
					.getColor(R.color.joke_hou));
			// Removing the listener stops a second collect request from this page.
			txt_Webshoucang.setOnClickListener((View.OnClickListener) null);
			break;

		case -200:
			showMsg("网络异常,请重试！");
			break;
		case -100:
			showMsg("收藏失败!");
			break;

		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Each back press reaches both methods: onKeyDown decides about leaving and this one steps
		// the page history back, returning false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Full-screen video is closed first; otherwise the entertainment path finishes at once and
		// the expert path needs two presses within 2000 ms, e.g. a press at 10000 ms with
		// mExitTime 0 shows the toast, one at 11500 ms finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();// 全屏播放按退出全屏
			} else {
				if ("娱乐生活".equals(newTietle)) {
					Intent intent = new Intent();
					setResult(211, intent);
					finish();
				} else {
					if ((System.currentTimeMillis() - mExitTime) > 2000) {
						Toast.makeText(this, "再按一次返回", Toast.LENGTH_SHORT)
								.show();
						mExitTime = System.currentTimeMillis();

					} else {
						webView.onPause();
						finish();
					}
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

		} else {
			// The menu key is consumed with no action; other keys go to the base class.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void onPageFinished(WebView view, String url) {
		// 结束时间
		DecimalFormat df = new DecimalFormat("#.000");
		// Elapsed seconds since begin, printed with three decimals, e.g. 1234 ms gives 1.234.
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
		// After the direct call, onPause is also invoked by reflection; any failure is printed and
		// not rethrown, then the base class and MobclickAgent are paused.
		try {

			webView.getClass().getMethod("onPause")
					.invoke(webView, (Object[]) null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		// The WebView is resumed by reflection before the base class and MobclickAgent; a
		// reflection failure is only printed.
		try {

			webView.getClass().getMethod("onResume")
					.invoke(webView, (Object[]) null);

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

		// Landscape hides the bottom bar and sets the full-screen flag; portrait shows the bar and
		// clears the full-screen and no-limits flags.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("webview", "现在是横屏1");
			// 横屏
			bottom.setVisibility(View.GONE);
			// 把状态栏去掉
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			islandport = false;

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("webview", "现在是竖屏1");
			bottom.setVisibility(View.VISIBLE);
			// 竖屏
			// 恢复状态栏
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			islandport = true;

		}

	}

	/**
	 * Swaps webView and the custom view inside frameLayout; a second show request while myView is
	 * set is declined through its callback.
	 */
	public class MyChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

			if (myView != null) {
				callback.onCustomViewHidden();
				return;
			}
			frameLayout.removeView(webView);
			frameLayout.addView(view);
			myView = view;
			myCallBack = callback;
		}

		@Override
		public void onHideCustomView() {

			if (myView == null) {
				return;
			}
			frameLayout.removeView(myView);
			myView = null;
			frameLayout.addView(webView);
			myCallBack.onCustomViewHidden();
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			Log.d("ZR", consoleMessage.message() + " at "
					+ consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
			return super.onConsoleMessage(consoleMessage);
		}

	}

	/**
	 * True while XWebChromeClient has a video view shown.
	 */
	private boolean inCustomView() {
		return (xCustomView != null);
	}

	private void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	private class Text {
		/**
		 * Shows a toast with the given text after a fixed prefix.
		 */
		public void whole(String text) {
			showMsg("监听" + text);
		}
	}

	// 全屏视频播放
	public class XWebChromeClient extends WebChromeClient {
		/**
		 * Poster bitmap and progress view are created on first request and reused afterwards.
		 */
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		/**
		 * Landscape is requested and the page hidden before the duplicate check; a second request
		 * while a view is shown is declined through its own callback.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// view是要全屏播放的视频，callback是控制视频关闭的回调
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 此固定代码用于强制横屏显示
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

		@Override
		public void onHideCustomView() {
			if (xCustomView == null) {
				return;
			}

			// Reverses the show step: portrait, remove the view, clear xCustomView so inCustomView
			// turns false, notify the WebView callback and reveal the page.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 此固定代码用于强制竖屏显示

			xCustomView.setVisibility(View.GONE);

			videoFullview.removeView(xCustomView);
			xCustomView = null;
			videoFullview.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(getResources(),
						R.drawable.logo);
			}
			return xdefaltvideo;
		}

		@Override
		public View getVideoLoadingProgressView() {
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(CYYDWebActivity_test.this);
				xprogressvideo = inflater.inflate(R.layout.web_loding_layout,
						null);
			}
			return xprogressvideo;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {

			if ("娱乐生活".equals(newTietle)) {
				// The window title comes from info or from the post code; the received page title
				// is not used.
				setTitle(info.getTitle());
			} else {
				setTitle(expertNews.getPostCode());
			}

		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Page progress 0 to 100 is scaled to the window progress range 0 to 10000, e.g. 45
			// becomes 4500.
			CYYDWebActivity_test.this.getWindow().setFeatureInt(
					Window.FEATURE_PROGRESS, newProgress * 100);
		}

	}

	private String getFenxiangSTR(String htmlStr) {
		// Takes the text between the first "src=" and the first "type=", then drops its first
		// character and last two; for src="a.png" type= that leaves a.png.
		String s = "src=", aa = "", dd = "";

		String regEx_script = "type=";
		int index = htmlStr.indexOf(s);
		int bend = htmlStr.indexOf(regEx_script);

		// Without "src=" the result is an empty string.
		if (index >= 0) {
			System.out.println("雨露在字符串中的位置:" + index);
			aa = htmlStr.substring(index, bend);
			dd = htmlStr.substring(index + s.length(), bend);
			System.out.println("你需要的结果是:" + aa);
			System.out.println("删掉的字符是:" + dd);
		} else {
			System.out.println("不存在");

		}

		String striptedContent = "";
		if (!TextUtils.isEmpty(dd)) {
			striptedContent = dd.substring(1, dd.length() - 2);
		}
		return striptedContent;
	}

	public static String delHTMLTag(String htmlStr) {
		// Three passes in order: script blocks, style blocks, then any remaining tag, so
		// "<b>x</b>" becomes "x" before trimming.
		String regEx_script = "<script[^>]*?>[//s//S]*?<///script>"; // 定义script的正则表达式
		String regEx_style = "<style[^>]*?>[//s//S]*?<///style>"; // 定义style的正则表达式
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

		return htmlStr.trim(); // 返回文本字符串
	}

	/**
	 * 全屏实现
	 */
	private void setFullScreen() {
		// Same flag change as the landscape branch of onConfigurationChanged.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** 退出全屏 */
	private void quitFullScreen() {
		// Same steps as the portrait branch of onConfigurationChanged.
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	public class MyWebviewCient extends WebViewClient {

		/**
		 * Loads the given address into the same view and returns true.
		 */
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}

}
