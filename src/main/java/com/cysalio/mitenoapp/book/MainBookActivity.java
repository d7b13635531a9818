package com.cysalio.mitenoapp.book;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.ResponseMainWorkInfoDTO;
import com.cysalio.mitenoapp.mainactivity.dto.RequestVideoDTO;

import java.util.HashMap;

/** 阅读（模块 1029）：同好工作（FuPinGoodWorkActivity），向服务器要本模块网页的地址（getworkURL.do，带本模块编号和名称），在 WebView 中显示。 */
public class MainBookActivity extends BaseActivity {
	private final String moduleCode, moduleName;
	private WebView webView;

	public MainBookActivity() {
		this("1029", "阅读");
	}

	protected MainBookActivity(String moduleCode, String moduleName) {
		this.moduleCode = moduleCode;
		this.moduleName = moduleName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_layout);
		((TextView) findViewById(R.id.txt_title)).setText(moduleName);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.book_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient()); // 页内链接在本页打开
		initdata();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 213) {
			webView.loadUrl(((ResponseMainWorkInfoDTO) msg.obj).getWorkURl());
		} else if (msg.what == -213) {
			webView.loadUrl("file:///android_asset/webview404.html");
		}
	}

	private void initdata() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestVideoDTO request = new RequestVideoDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(application.getRegionId());
					request.setLog(true);
					request.setModuleCode(moduleCode);
					request.setModuleName(moduleName);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("jsonData", encoder(request));
					String response = requestByPost("http://api.example/yulu/getworkURL.do", map);
					ResponseMainWorkInfoDTO dto = response == null || "".equals(response) ? null
							: (ResponseMainWorkInfoDTO) decoder(response, ResponseMainWorkInfoDTO.class);
					if (dto != null && dto.getResultCode() == 1) {
						Message msg = new Message();
						msg.obj = dto;
						msg.what = 213;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-213);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-213);
				}
			}
		}).start();
	}
}
