/*
 * Shows one news item, either an entertainment entry or an expert post chosen by the "Newtitle"
 * extra, as HTML built in memory and loaded into a WebView, with a bottom bar to rate, collect and
 * share it. onCreate reads the intent extras, builds the page and attaches the two web clients.
 * The rating and collecting clicks start background threads that post to a service and answer
 * through numeric message codes, which handleMessage turns into toasts and label changes.
 * XWebChromeClient moves full-screen video into its own container and forces landscape, and
 * onKeyDown and onConfigurationChanged work with it to leave full screen and show or hide the
 * bottom bar.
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
import android.widget.Toast;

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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FarmingWebNewsActivity extends BaseActivity{
	private WebView webView;
	private String url = "";
	private TextView txt_title;
	private Bundle dataBundle;
	private ImageView img_back;
	private String newTietle,title,buxianshi;
	/**
	 * Exactly one of expertNews and info is filled in onCreate, chosen by whether newTietle equals
	 * "娱乐生活". Every later branch on that same test relies on the matching one being non-null.
	 */
	private Expertinfo expertNews = null;
	private EntertainmentInfo info = null;
	private TextView txt_Webfenxiang,txt_Webshoucang,txt_Webchaping,txt_Webhaoping;
	/**
	 * Time of the last warned back press in milliseconds. It starts at 0, so the first back press
	 * always counts as longer than 2000 ms ago and only shows the warning.
	 */
	private long mExitTime;
	private Date timeNew;
	/**
	 * Hit holds the vote direction (1 for haoping, 0 for chaping) that HitCount sends. haoping and
	 * chaping only set the starting labels; after a successful vote the label is rebuilt from the
	 * entity's own counts.
	 */
	private int infoId,Hit,haoping,chaping;
	private String times,cStr;
	private LinearLayout bottom;
	private FrameLayout videoFullview;    //全屏时视频加载view
	/**
	 * Non-null exactly while a full-screen video view sits in videoFullview; inCustomView and both
	 * XWebChromeClient callbacks depend on this.
	 */
	private View xCustomView; //视频全屏参数
	private XWebChromeClient xwebchromeclient;
	private Boolean islandport = true;//当前是否为竖屏
	private Boolean isfirstopen = false;//是否已完成过一次页面加载
	private WebChromeClient.CustomViewCallback xCustomViewCallback;

	private Calendar begin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);
		application = (MyApplication) getApplication();

		webView = (WebView) findViewById(R.id.webView1);
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		bottom=(LinearLayout) findViewById(R.id.bottom);
		dataBundle = this.getIntent().getExtras();
		// The bottom rating bar is hidden only when this extra equals "不显示"; a missing extra
		// leaves it visible.
		buxianshi = dataBundle.getString("buxianshi");
		if("不显示".equals(buxianshi)){
			bottom.setVisibility(View.GONE);
		}else {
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
		haoping= dataBundle.getInt("haoping");
		chaping = dataBundle.getInt("chaping");
		txt_Webhaoping.setText(haoping+"");
		txt_Webchaping.setText(chaping+"");
		// The item's kind decides which serializable type is read from "WebNewsExpert" and which
		// getters supply the heading, date and body.
		if ("娱乐生活".equals(newTietle)) {
			info = (EntertainmentInfo) dataBundle.getSerializable("WebNewsExpert");
			title = info.getTitle();
			timeNew = info.getPubDate();
			// The publication date is shown as a day-only string, with no time of day.
			times = new SimpleDateFormat("yyyy-MM-dd").format(timeNew);
			cStr = info.getContent();
			// Null content is replaced by placeholder text, so the page body is never the literal
			// "null".
			if (cStr == null) {
				cStr = " 暂无信息！";
			}
		} else {
			expertNews = (Expertinfo) dataBundle.getSerializable("WebNewsExpert");
			title = expertNews.getPostCode();
			timeNew = expertNews.getCreateDate();
			times = new SimpleDateFormat("yyyy-MM-dd").format(timeNew);
			cStr = expertNews.getContent();
			if (cStr == null) {
				cStr = " 暂无信息！";
			}
		}

		ReqestBaseDTO dto = new ReqestBaseDTO();
		dto.setDeviceId(application.getDeviceId_2());
		dto.setUserId(application.getUserId_2());

		// The title is HTML-encoded and a null title becomes empty, while cStr is inserted as raw
		// markup so the item's rich-text formatting renders. The page is built from these fields
		// and saved in url.
		url = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1, user-scalable=no'> " +
				"<meta name='viewport' content='initial-scale=1, user-scalable=0, minimal-ui'></head>" +
				"<body><h3>" + TextUtils.htmlEncode(title == null ? "" : title) + "</h3></br>" + times + "</br><p>" + cStr + "</p></body></html>";
		
		System.out.println("url----" + url);

		txt_title.setText(newTietle);
		WebSettings settings = webView.getSettings();// 获得浏览器设置
		settings.setJavaScriptEnabled(true);// 设置是否允许js
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//会将网页内容重排, 单列显示，不需要水平滑动。
		// 设置插件的状态为开
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setLoadWithOverviewMode(true);//加载的时候导读有点好使
		settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
		webView.setWebViewClient(new FarmerWebViewClient());// 设置是否使用自己的WebViewClient类
		// 新建一个可以从外部终止视频播放的类。
		xwebchromeclient = new XWebChromeClient();
		webView.setWebChromeClient( xwebchromeclient);//设置WebChromeClient类
		// A null base URL loads the built page as in-memory data rather than fetching it from the
		// network.
		webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);// 设置资源文件地址
	}

	@Override
	@SuppressLint("NewApi")
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The saved value is the generated HTML page, not a web address, stored under the key
		// "tabindex".
		outState.putString("tabindex", url);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only the url field is restored here; the WebView is not reloaded in this method.
		url = savedInstanceState.getString("tabindex");

	}

	public class FarmerWebViewClient extends WebViewClient {
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 146 comes from HitCount after the service returns resultCode 1. The label shows the
		// entity's stored count plus one, so a praise count of 5 displays "6". Both vote labels
		// then lose their listeners, which allows one vote per screen.
		case 146:
			if ("娱乐生活".equals(newTietle)) {
				if (Hit == 1) {
					txt_Webhaoping.setText(info.getPraiseHit() + 1 + "");
					txt_Webhaoping.setTextColor(getResources().getColor(
							R.color.joke_hou));
					txt_Webchaping.setOnClickListener(null);
					txt_Webhaoping.setOnClickListener(null);
				} else if (Hit == 0) {
					txt_Webchaping.setText(info.getHit() + 1 + "");
					txt_Webchaping.setTextColor(getResources().getColor(
							R.color.joke_hou));
					txt_Webchaping.setOnClickListener(null);
					txt_Webhaoping.setOnClickListener(null);
				}
			} else {
				if (Hit == 1) {
					txt_Webhaoping.setText(expertNews.getPraiseHit() + 1 + "");
					txt_Webhaoping.setTextColor(getResources().getColor(
							R.color.joke_hou));
					txt_Webchaping.setOnClickListener(null);
					txt_Webhaoping.setOnClickListener(null);
				} else if (Hit == 0) {
					txt_Webchaping.setText(expertNews.getHit() + 1 + "");
					txt_Webchaping.setTextColor(getResources().getColor(
							R.color.joke_hou));
					txt_Webchaping.setOnClickListener(null);
					txt_Webhaoping.setOnClickListener(null);
				}
			}

			break;
		// Sent only by the expert branch of HitCount when the service answers with a resultCode
		// other than 1.
		case -300:
			showMsg("评赞失败!");
			break;
		// After a successful collect, the collect label is recoloured and its listener removed so
		// it cannot be sent again.
		case 150:
			showMsg("收藏成功!");
			txt_Webshoucang.setTextColor(getResources().getColor(
					R.color.joke_hou));
			txt_Webshoucang.setOnClickListener(null);
			break;
		case -200:
			showMsg("网络异常,请重试！");
			break;
		case -100:
			showMsg("收藏失败!");
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by the back icon and the four bottom-bar labels, told apart by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				webView.onPause();
				if ("娱乐生活".equals(newTietle)) {
					Intent intent = new Intent();
					// Entertainment items return result code 211 with an empty intent, so the
					// caller can tell this screen closed; expert items finish without a result.
					setResult(211, intent);
					finish();
				} else {
					finish();
				}

				break;
			case R.id.txt_Webchaping://差评反馈

				// Hit must be set before HitCount starts, because the worker thread reads this
				// field when it builds the request.
				Hit = 0;
				HitCount();
				break;
			case R.id.txt_Webhaoping://点赞反馈
				Hit = 1;
				HitCount();
				break;
			case R.id.txt_Webshoucang:
				MycCollections();
				break;
			case R.id.txt_Webfenxiang:
				setShareContent(title+"\n", "http://www.farmnews.example/app.html");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return false;
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			}

			if ("娱乐生活".equals(newTietle)) {
				Intent intent = new Intent();
				setResult(211, intent);
				finish();
			} else {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次返回", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						webView.onPause();
					}
					finish();
				}
			}

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs the vote request on a new thread and reports only through handler messages, because the
	 * views may be touched only from handleMessage.
	 */
	private void HitCount() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if ("娱乐生活".equals(newTietle)) {
					RequestEntertainmentDTO dto = new RequestEntertainmentDTO();
					dto.setDeviceId(application.getDeviceId_2());
					dto.setUserId(application.getUserId_2());
					dto.setInfoId(infoId);
					dto.setPraiseorbad(Hit);
					Map<String, String> params = new HashMap<String, String>();
					params.put("jsonData", encoder(dto));
					String result = requestByPost("http://app.farmnews.example/service/uphitcount.do", params);
					System.out.println("点赞的result---" + result);
					// A null or empty reply is treated as failure and never decoded.
					if (null != result && !"".equals(result)) {
						ResponseEntertainmentDTO responseDto = decoder(result,
								ResponseEntertainmentDTO.class);
						if (responseDto.getResultCode() == 1) {
							Message message = Message.obtain();
							message.obj = responseDto;
							message.what = 146;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				} else {
					// The expert branch sends infoId through setNum, not setInfoId, and maps a
					// non-1 resultCode to -300, while an empty reply still maps to -100.
					RequestExpertDTO dto = new RequestExpertDTO();
					dto.setDeviceId(application.getDeviceId_2());
					dto.setUserId(application.getUserId_2());
					dto.setNum(infoId);
					dto.setPraiseorbad(Hit);
					Map<String, String> params = new HashMap<String, String>();
					params.put("jsonData", encoder(dto));
					String result = requestByPost("http://app.farmnews.example/service/uphit.do", params);
					if (null != result && !"".equals(result)) {
						ResponseEntertainmentDTO responseDto = decoder(result,
								ResponseEntertainmentDTO.class);
						if (responseDto.getResultCode() == 1) {
							Message message = Message.obtain();
							message.obj = responseDto;
							message.what = 146;
							handler.sendMessage(message);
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
	 * Adds the item to the user's collection on a background thread. An empty reply sends -200
	 * (network error) and a non-1 resultCode sends -100 (collect failed).
	 */
	private void MycCollections() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestMycollectionsDTO dto = new RequestMycollectionsDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				if ("娱乐生活".equals(newTietle)) {
					// The module code differs by item kind, and infoId from the extras names the
					// item within that module.
					dto.setModuleCode("1009");
				} else {
					dto.setModuleCode("1005");
				}
				dto.setInfoId(infoId);
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsonData", encoder(dto));
				String result = requestByPost("http://app.farmnews.example/service/addmycollections.do",
						params);
				System.out.println("收藏result---" + result);
				if (null != result && !"".equals(result)) {
					ResponseMycollectionsDTO responseDto = decoder(result,
							ResponseMycollectionsDTO.class);
					if (responseDto.getResultCode() == 1) {
						Message message = Message.obtain();
						message.obj = responseDto;
						message.what = 150;
						handler.sendMessage(message);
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
	 * Prints the seconds elapsed since begin, which must be set before this runs, and skips the
	 * print on the first call. With DecimalFormat "#.000", 1500 ms prints "1.500" and 250 ms
	 * prints ".250", because the pattern allows no integer digit.
	 */
	public void onPageFinished(WebView view, String url) {

		DecimalFormat df = new DecimalFormat("#.000");
		double countTime = (Calendar.getInstance().getTimeInMillis() - begin.getTimeInMillis())/1000d;
		if (isfirstopen) {
			System.out.println("加载时间是：" + df.format(countTime) + "秒");
		}
		isfirstopen = true;
	}


	@Override
	protected void onPause() {
		// On API 11 and later the WebView is paused directly and then again through reflection.
		// The reflective call's exceptions are caught and printed, so a missing method never stops
		// super.onPause.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}
		try {
			Method pause=webView.getClass().getMethod("onPause");
			pause.invoke(webView,(Object[])null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		try {
			// Resumes the WebView through reflection, and any lookup or invoke failure is only
			// printed.
			Method resume=webView.getClass().getMethod("onResume");
			resume.invoke(webView,(Object[])null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * Plays full-screen web video by moving the player view into videoFullview and hiding the
	 * WebView, and supplies a cached poster and loading view for video.
	 */
	public class XWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;
		@Override
		// 播放网络视频时全屏会被调用的方法
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)

		{
			// 设置横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.GONE);
			// 如果视频已经在全屏状态就不再解析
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
		// 视频播放退出全屏会被调用的
		public void onHideCustomView() {
			// Does nothing unless a full-screen view is showing, so calling it from back handling
			// is harmless when no video is open.
			if (xCustomView == null)// 不是全屏播放状态
				return;

			// 设置竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			// 移除全屏视频容器
			videoFullview.removeView(xCustomView);
			// xCustomView is cleared before the callback is notified, so inCustomView already
			// reports false by the time the player reacts.
			xCustomView = null;
			videoFullview.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			// Show the content view.
			webView.setVisibility(View.VISIBLE);

		}

		@Override
		// 视频默认封面
		public Bitmap getDefaultVideoPoster() {
			// Decoded once on first request and reused on later calls.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(getResources(),
						R.drawable.logo);
			}
			return xdefaltvideo;
		}

		@Override
		// 视频加载时进程loading
		public View getVideoLoadingProgressView() {
			// Inflated once with no parent and reused on later calls.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(FarmingWebNewsActivity.this);
				xprogressvideo = inflater.inflate(R.layout.web_loding_layout,
						null);
			}
			return xprogressvideo;
		}

		@Override
		// 网页标题
		public void onReceivedTitle(WebView view, String title) {
			// The page's own title is ignored; the window title always comes from the item's title
			// or post code.
			if ("娱乐生活".equals(newTietle)) {
				FarmingWebNewsActivity.this.setTitle(info
						.getTitle());
			} else {
				FarmingWebNewsActivity.this.setTitle(expertNews.getPostCode());
			}
		}

		@Override
		//网页加载进度
		public void onProgressChanged(WebView view, int newProgress) {
			// WebView reports progress from 0 to 100, and the window progress feature runs from 0
			// to 10000, so 50 becomes 5000.
			FarmingWebNewsActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
					newProgress * 100);
		}
	}

	/**
	 * Reports whether a full-screen video is showing, which onKeyDown checks first.
	 */
	private boolean inCustomView()
	{
		return (xCustomView != null);
	}

	private void hideCustomView()
	{
		// Delegates to the chrome client so back handling and the player's own exit share one
		// teardown path.
		xwebchromeclient.onHideCustomView();
	}
	//横竖屏切换执行
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the bottom bar and enters full screen, and portrait reverses both. Other
		// orientation values change nothing.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Log.i("webview", "现在是横屏1");
			bottom.setVisibility(View.GONE);
			setFullScreen();
			islandport=false;
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Log.i("webview", "现在是竖屏1");
			bottom.setVisibility(View.VISIBLE);
			quitFullScreen();
			islandport=true;
		}
	}

	//设置全屏方法
	private void setFullScreen(){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 		//全屏
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	//退出全屏方法
	private void quitFullScreen(){
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// FLAG_FULLSCREEN is cleared by editing the attributes directly, and FLAG_LAYOUT_NO_LIMITS
		// is cleared as well so the layout returns to normal bounds.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	//获取网络富文本里面的内容
	private String getFenxiangSTR( String htmlStr){
		String md5Str = new String("");
		int srcI = htmlStr.indexOf("src=");
		int typeI = htmlStr.indexOf("type=");
		String fDel = new String("");
		if(srcI>=0){
			System.out.println("雨露在字符串中的位置:"+srcI);
			md5Str = htmlStr.substring(srcI, typeI);
			fDel = htmlStr.substring(srcI+"src=".length(), typeI);
			System.out.println("你需要的结果是:"+md5Str);
			System.out.println("删掉的字符是:"+fDel);
		}
		else{
			System.out.println("不存在");
		}
		if(!TextUtils.isEmpty(fDel)){
			md5Str = fDel.substring(1, fDel.length()-2);
		}else{
			md5Str = "";
		}
		return md5Str;
	}
	/**
	 * 去除html标签
	 */
	public static String delHTMLTag(String htmlStr) {

		// Script and style blocks are removed with their bodies before generic tags are stripped,
		// because stripping tags first would leave their code as visible text. For
		// <p>a<script>x</script></p> the result is a.
		String regEx_script = "<script[^>]*?>[\\s\\S]*?</script>"; //定义script的正则表达式

		String regEx_style = "<style[^>]*?>[\\s\\S]*?</style>"; //定义style的正则表达式

		String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式



		Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);

		Matcher m_script = p_script.matcher(htmlStr);

		htmlStr = m_script.replaceAll(""); //过滤script标签



		Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);

		Matcher m_style = p_style.matcher(htmlStr);

		htmlStr = m_style.replaceAll(""); //过滤style标签



		Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);

		Matcher m_html = p_html.matcher(htmlStr);

		htmlStr = m_html.replaceAll(""); //过滤html标签



		// Only the surrounding whitespace is trimmed; entities such as &amp; are left undecoded.
		return htmlStr.trim(); //返回文本字符串

	}
}
