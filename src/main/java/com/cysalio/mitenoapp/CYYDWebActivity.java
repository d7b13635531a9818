/*
 * Shows one article or entertainment item from the app's API in a WebView, with a bottom bar for
 * praise, criticism, saving to a collection and sharing. onCreate reads the item and its counts
 * from the Intent extras, and the "Newtitle" extra decides throughout whether it is treated as an
 * EntertainmentInfo or an Expertinfo. Votes and saves run on worker threads that POST JSON and
 * report back through handler message codes, which handleMessage turns into toasts and disabled
 * buttons. XWebChromeClient swaps the page for a full-screen video view and back, and shares its
 * current custom view with the back-key handling through xCustomView.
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

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CYYDWebActivity extends BaseActivity {

	private WebView webView;

	private String url = "";
	private LinearLayout bottom;
	/**
	 * Only one of expertNews and info is set in onCreate, chosen by newTietle; every later branch
	 * on the same test reads the matching one.
	 */
	private Expertinfo expertNews = null;
	private EntertainmentInfo info = null;
	private Bundle dataBundle;
	/**
	 * Time of the last back press that showed the "press again" toast, used for the two-second
	 * double-press exit.
	 */
	private long mExitTime;
	private TextView txt_Webchaping, txt_Webhaoping, txt_Webshoucang,
			txt_Webfenxiang, txt_title;
	// 当前条目名字
	private String newTietle;
	/**
	 * Vote direction set just before HitCount runs: 1 for praise, 0 for criticism; handleMessage
	 * reads it again to choose which counter to bump.
	 */
	private int Hit;
	private int infoId;
	private int haoping;
	private int chaping;
	private String title;
	private String cStr;

	private Calendar begin;
	private ImageView img_back;
	private XWebChromeClient xwebchromeclient;

	/**
	 * True while in portrait; onConfigurationChanged keeps it in step with the orientation.
	 */
	private Boolean islandport = true;
	private Boolean isfirstopen = false;
	/**
	 * Non-null exactly while a full-screen video view is attached to videoFullview; inCustomView
	 * tests this field.
	 */
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private FrameLayout videoFullview;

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
		bottom = (LinearLayout) this.findViewById(R.id.bottom);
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
		// The Intent must carry a Bundle; "Newtitle" both fills the header and picks the item
		// type, and the "WebNewsExpert" extra must match that type or the cast below fails.
		newTietle = dataBundle.getString("Newtitle");
		infoId = dataBundle.getInt("infoId");
		haoping = dataBundle.getInt("haoping");
		chaping = dataBundle.getInt("chaping");
		txt_Webhaoping.setText(haoping + "");
		txt_Webchaping.setText(chaping + "");
		if ("娱乐生活".equals(newTietle)) {
			info = (EntertainmentInfo) dataBundle.getSerializable("WebNewsExpert");
			title = info.getTitle();
			cStr = info.getContent();
		} else {
			expertNews = (Expertinfo) dataBundle.getSerializable("WebNewsExpert");
			title = expertNews.getPostCode();
			cStr = expertNews.getContent();
		}
		// A missing content string is replaced with a placeholder so later use of cStr never sees
		// null.
		if(cStr==null){
			cStr=" 暂无信息！";
		}
		ReqestBaseDTO baseDTO = new ReqestBaseDTO();
		baseDTO.setDeviceId(application.getDeviceId_2());
		baseDTO.setUserId(application.getUserId_2());
		// The page address is the API base followed by the relative path from the "url" extra; the
		// same value is shared in the share action.
		url = "http://app.example/api/" + dataBundle.getString("url");
		System.out.println("url----" + url);
		txt_title.setText(newTietle);
		WebSettings ws = webView.getSettings();
		// JavaScript, plugins and overview mode are enabled so the loaded page's scripts and
		// embedded video can run and the page fits the screen width.
		ws.setJavaScriptEnabled(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		webView.setWebViewClient(new FarmerWebViewClient());
		xwebchromeclient = new XWebChromeClient();
		webView.setWebChromeClient(xwebchromeclient);
		webView.loadUrl(url);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The current url is stored under the key "tabindex" and read back by
		// onRestoreInstanceState.
		outState.putString("tabindex", url);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		url = savedInstanceState.getString("tabindex");
	}

	/**
	 * 评价
	 */
	private void HitCount() {
		// The POST runs off the calling thread; the result comes back only through handler
		// messages: 146 on resultCode 1, -300 on any other code, -100 when the response is null or
		// empty.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if ("娱乐生活".equals(newTietle)) {
					RequestEntertainmentDTO requestEntertainmentDTO = new RequestEntertainmentDTO();
					requestEntertainmentDTO.setDeviceId(application.getDeviceId_2());
					requestEntertainmentDTO.setUserId(application.getUserId_2());
					// Entertainment items send the id as infoId to uphitcount.do, while the other
					// branch sends it as num to uphit.do; both decode the reply as
					// ResponseEntertainmentDTO.
					requestEntertainmentDTO.setInfoId(infoId);
					requestEntertainmentDTO.setPraiseorbad(Hit);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(requestEntertainmentDTO));
					String result = requestByPost("http://app.example/api/uphitcount.do", param);
					System.out.println("点赞的result---" + result);
					if (result != null && !"".equals(result)) {
						// 解析json数据
						ResponseEntertainmentDTO responseUserDTO = decoder(result,ResponseEntertainmentDTO.class);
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
				} else {
					RequestExpertDTO requestExpertDTO = new RequestExpertDTO();
					requestExpertDTO.setDeviceId(application.getDeviceId_2());
					requestExpertDTO.setUserId(application.getUserId_2());
					requestExpertDTO.setNum(infoId);
					requestExpertDTO.setPraiseorbad(Hit);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(requestExpertDTO));
					String result = requestByPost("http://app.example/api/uphit.do",param);
					if (result != null && !"".equals(result)) {
						// 解析json数据
						ResponseEntertainmentDTO responseUserDTO = decoder(result,ResponseEntertainmentDTO.class);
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
	 * 收藏
	 */
	private void MycCollections() {
		// Posts the item to addmycollections.do on a worker thread and reports 150 on resultCode
		// 1, -100 on another code and -200 when no response body arrives.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestMycollectionsDTO requset = new RequestMycollectionsDTO();
				requset.setDeviceId(application.getDeviceId_2());
				requset.setUserId(application.getUserId_2());
				// The module code depends only on whether the header is 娱乐生活.
				if ("娱乐生活".equals(newTietle)) {
					requset.setModuleCode("1009");
				} else {
					requset.setModuleCode("1005");
				}
				requset.setInfoId(infoId);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("jsonData", encoder(requset));
				String result = requestByPost("http://app.example/api/addmycollections.do",params);
				System.out.println("收藏result---" + result);
				if (result != null && !"".equals(result)) {
					// 解析json数据
					ResponseMycollectionsDTO responseMyDTO = decoder(result,ResponseMycollectionsDTO.class);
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
	 * 点击事件
	 **/
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				// The WebView is paused before finishing; entertainment items also return result
				// code 211 to the caller.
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
				// Praise and criticism share HitCount and differ only in the Hit value set first.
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
				// A newline is appended to the title before it is passed with the page url to
				// setShareContent.
				setShareContent(title + "\n",url);
				break;
			}
		}
	};

	@Override
	protected void handleMessage(Message msg) {
		// Maps the worker-thread codes to feedback; -100, -200 and -300 only show a toast and
		// leave the buttons active so the user can retry.
		switch (msg.what) {
		case -100:
			showMsg("收藏失败!");
			break;
		case -200:
			showMsg("网络异常,请重试！");
			break;
		case -300:
			showMsg("评赞失败!");
			break;
		case 150:
			showMsg("收藏成功!");
			// A successful save recolours the button and removes its listener so the same item
			// cannot be saved twice from this screen.
			txt_Webshoucang.setTextColor(getResources().getColor(R.color.joke_hou));
			txt_Webshoucang.setOnClickListener(null);
			break;
		case 146:
			// The shown count is the item's stored count plus one, not a value from the server;
			// for example a praise count of 7 is shown as 8. Both vote buttons lose their
			// listeners so only one vote per screen is possible.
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

		default:
			break;
		}

	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Navigates the page back on release of the back key and returns false, so the event is
		// not marked handled here; onKeyDown decides whether the screen closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			webView.goBack();
		}
		return false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes full-screen video; entertainment items then close at once with
			// result 211, and other items need two presses within 2000 ms. For example a press at
			// 10000 ms with mExitTime 0 shows the toast and stores 10000, and a press at 11500 ms
			// finishes because 1500 is not above 2000.
			if (inCustomView()) {
				hideCustomView();
			} else if ("娱乐生活".equals(newTietle)) {
				Intent intent = new Intent();
				setResult(211, intent);
				finish();
			} else {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(CYYDWebActivity.this, "再按一次返回",Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					webView.onPause();
					finish();
				}
			}
			break;
		// The menu key is consumed with no action because flag stays true.
		case KeyEvent.KEYCODE_MENU:

			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	public class FarmerWebViewClient extends WebViewClient {

		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}

	public void onPageFinished(WebView view, String url) {
		DecimalFormat df = new DecimalFormat("#.000");
		Calendar end = Calendar.getInstance();
		// Elapsed seconds as a double, for example 2350 ms gives 2.350 with the "#.000" pattern.
		double between = (end.getTimeInMillis() - begin.getTimeInMillis()) / 1000.0;
		// The time is printed only from the second call on, because isfirstopen becomes true after
		// the first check.
		if (isfirstopen) {
			System.out.println("加载时间是：" + df.format(between) + "秒");
		}
		isfirstopen = true;
	}

	protected void onPause() {
		webView.onPause();
		// After the direct onPause call the same method is also invoked by reflection; any
		// reflection failure is only printed so the activity still pauses.
		try {
			webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();

	}

	protected void onResume() {
		try {
			// Resumes the WebView by reflection before the activity resumes; a failure is printed
			// and does not stop onResume.
			webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	protected void onStop() {

		super.onStop();

	}

	public void onConfigurationChanged(Configuration newconfig) {
		super.onConfigurationChanged(newconfig);
		// Landscape hides the bottom bar and sets the window full screen; portrait shows the bar,
		// clears the full-screen flag and the no-limits flag, and islandport records which
		// applied.
		if (newconfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("webview", "现在是横屏1");
			bottom.setVisibility(View.GONE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			islandport = false;
		} else if (newconfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("webview", "现在是竖屏1");
			bottom.setVisibility(View.VISIBLE);
			final WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			islandport = true;

		}

	}

	private boolean inCustomView() {
		return (xCustomView != null);
	}

	private void hideCustomView() {
		// Hiding goes through the chrome client so the custom view, the container and the callback
		// are torn down in one place.
		xwebchromeclient.onHideCustomView();
	}

	public class XWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// Both branches request landscape, so full-screen video always turns the screen
			// sideways.
			if (islandport == true) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			webView.setVisibility(View.GONE);
			// If a custom view is already showing, the new one is refused by telling its callback
			// it was hidden, so at most one view sits in videoFullview.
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
			// Does nothing when no custom view is shown, which makes repeated back presses safe to
			// route here.
			if (xCustomView == null)
				return;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoFullview.removeView(xCustomView);
			// The field is cleared before the callback is told, so inCustomView reports false from
			// here on and the next back press goes to the normal exit path.
			xCustomView = null;
			videoFullview.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// The poster bitmap and the loading view are each created once on first request and
			// reused after that.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(getResources(),R.drawable.logo);
			}
			return xdefaltvideo;
		}

		@Override
		public View getVideoLoadingProgressView() {
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(CYYDWebActivity.this);
				xprogressvideo = inflater.inflate(R.layout.web_loding_layout,null);
			}
			return xprogressvideo;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The page's own title is ignored; the window title always comes from the item passed
			// in the extras.
			if ("娱乐生活".equals(newTietle)) {
				CYYDWebActivity.this.setTitle(info.getTitle());
			} else {
				CYYDWebActivity.this.setTitle(expertNews.getPostCode());
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// WebView progress runs 0 to 100 while the window progress feature uses 0 to 10000, so
			// 45 percent becomes 4500.
			CYYDWebActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
		}

	}

	/**
	 * Returns the text between "src=" and "type=", less its first character and last two, or an
	 * empty string when "src=" is absent. For src="a.mp4" type= the slice is "a.mp4" plus a space,
	 * and cutting one leading and two trailing characters leaves a.mp4. The input is expected to
	 * hold "type=" after "src=".
	 */
	private String getFenxiangSTR(String htmlStr) {
		String sub = "src=";
		String string222 = "";
		if (htmlStr.indexOf("src=") >= 0) {
			int index = htmlStr.indexOf("src=");
			int bend = htmlStr.indexOf("type=");
			System.out.println("雨露在字符串中的位置:" + index);
			String ss1 = htmlStr.substring(index, bend);
			String ss2 = htmlStr.substring(sub.length() + index, bend);
			string222 = ss2;
			System.out.println("你需要的结果是:" + ss1);
			System.out.println("删掉的字符是:" + ss2);

		} else {
			System.out.println("不存在");
		}
		String re = "";
		if (!TextUtils.isEmpty(string222)) {
			re = string222.substring(1, string222.length() - 2);
		}
		return re;
	}

	/**
	 * Removes the matches of the script and style patterns, then strips every remaining tag of the
	 * form <...> and trims the result, so "<p>Hi</p> " becomes "Hi".
	 */
	public static String delHTMLTag(String htmlStr) {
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

	private void setFullScreen() {
		// Sets the same full-screen flag that the landscape branch of onConfigurationChanged sets.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void quitFullScreen() {
		// Clears full screen in the same way as the portrait branch of onConfigurationChanged: it
		// removes the flag from the window attributes and drops the no-limits layout flag.
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

}
