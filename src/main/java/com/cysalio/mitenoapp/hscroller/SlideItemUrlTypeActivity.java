/*
 * Extends the incoming "Url" extra with UrlNumber and with the login name passed through
 * AESHelper.encrypt, then lets MainWebViewActivity start with the rewritten intent.
 */
package com.cysalio.mitenoapp.hscroller;

import android.os.Bundle;

import com.cysalio.mitenoapp.MainWebViewActivity;
import com.cysalio.mitenoapp.MyApplication;
import com.cysalio.mitenoapp.utils.AESHelper;

/**
 * 带参加密的链接页面：在 "Url" 后加上链接编号 "UrlNumber" 和加密的登录账号，再按 MainWebViewActivity 显示
 */
public class SlideItemUrlTypeActivity extends MainWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		String url = extras == null ? null : extras.getString("Url");
		if (url != null && !"".equals(url)) {
			MyApplication app = (MyApplication) getApplication();
			String number = extras.getString("UrlNumber");
			// Appends with "&" when the link already has a query and with "?" otherwise, so
			// "a?x=1" becomes "a?x=1&UrlNumber=...". The encrypted name is URL-encoded so it stays
			// a single parameter value. A missing number or login name becomes an empty value.
			url += (url.contains("?") ? "&" : "?") + "UrlNumber=" + (number == null ? "" : number)
					+ "&loginName=" + java.net.URLEncoder.encode(AESHelper.encrypt(app.getLoginName() == null ? "" : app.getLoginName()));
			// Written back before super.onCreate so the parent sees the extended link.
			getIntent().putExtra("Url", url);
		}
		super.onCreate(savedInstanceState);
	}
}
