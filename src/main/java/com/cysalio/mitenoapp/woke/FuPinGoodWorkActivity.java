/*
 * Fetches one module's page address from the server on a background thread and shows it in a
 * WebView, falling back to a bundled 404 page on any failure. Three final fields choose the
 * module: the public constructor supplies the 好工作 values, and subclasses pass their own through
 * the protected constructor. This lets the same fetch and display serve several modules. The
 * worker thread hands results to handleMessage as code 213 with the decoded response, or -213 with
 * nothing.
 */
package com.cysalio.mitenoapp.woke;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.ResponseMainWorkInfoDTO;
import com.cysalio.mitenoapp.mainactivity.dto.RequestVideoDTO;

import java.util.HashMap;

public class FuPinGoodWorkActivity extends BaseActivity {
	private TextView txt_title;
	private WebView webView;
	private ImageView img_back;
	/**
	 * Set once during construction; initViews reads title, and the fetch thread reads the code and
	 * name.
	 */
	private final String moduleCode, moduleName, title;

	public FuPinGoodWorkActivity() {
		// Android creates activities through the no-argument constructor, so this is the path used
		// when this class itself is launched.
		this("1043", "好工作", "扶贫好工作");
	}

	/** 其他模块（阅读、塔读文学）同样显示本模块的网页：模块编号、名称和标题 */
	protected FuPinGoodWorkActivity(String moduleCode, String moduleName, String title) {
		this.moduleCode = moduleCode;
		this.moduleName = moduleName;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workactivity_layout);
		initViews();
	}

	private void initViews() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(title);
		webView = (WebView) findViewById(R.id.fpwork_web);
		img_back = (ImageView) findViewById(R.id.img_back);

		img_back.setOnClickListener(listener);

		// The WebView is configured before the fetch starts, and the handler runs later on the UI
		// thread, so the loaded page always gets these settings.
		initwebview();
		initdata();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 213) {
			ResponseMainWorkInfoDTO respvideo = (ResponseMainWorkInfoDTO) msg.obj;
			// The address from the response is loaded as given.
			String strurl = respvideo.getWorkURl();
			webView.loadUrl(strurl);
		} else if (msg.what == -213) {
			webView.loadUrl("file:///android_asset/webview404.html");
		}
	}

	private void initdata() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestVideoDTO requestFuPinWorkDTO = new RequestVideoDTO();
					requestFuPinWorkDTO.setDeviceId(application.getDeviceId_2());
					requestFuPinWorkDTO.setUserId(application.getUserId_2());
					requestFuPinWorkDTO.setRegionId(application.getRegionId());
					requestFuPinWorkDTO.setLog(true);
					requestFuPinWorkDTO.setModuleCode(moduleCode);
					requestFuPinWorkDTO.setModuleName(moduleName);
					// Here the encoded request goes under a jsonData form key, whereas
					// EditShiXiActivity passes the encoder result straight to requestByPost.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("jsonData", encoder(requestFuPinWorkDTO));
					String resposeVideo = requestByPost("http://api.example/yulu/getworkURL.do", map);
					System.out.println("好工作-----" + resposeVideo);
					if (resposeVideo == null || "".equals(resposeVideo)) {
						handler.sendEmptyMessage(-213);
						return;
					} else {
						ResponseMainWorkInfoDTO respvideoDto = decoder(
								resposeVideo, ResponseMainWorkInfoDTO.class);
						// Only resultCode 1 counts as success; a failed decode or any other code
						// shows the fallback page.
						if (respvideoDto != null
								&& respvideoDto.getResultCode() == 1) {
							Message msgs = new Message();
							msgs.obj = respvideoDto;
							msgs.what = 213;
							handler.sendMessage(msgs);
						} else {
							handler.sendEmptyMessage(-213);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-213);
				}
			}
		}).start();
	}

	private void initwebview() {
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setDefaultTextEncodingName("utf-8");// 格式
		settings.setSupportZoom(true);// 支持缩放
		// Every load goes to the network instead of reusing cached content.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setGeolocationEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient()); // 监听网页加载过程
	}

	public class MyWebViewClient extends WebViewClient {
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
