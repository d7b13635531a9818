/*
 * Configures FuPinGoodWorkActivity with this module's code and name, passing the name for both of
 * the last two arguments.
 */
package com.cysalio.mitenoapp.book;

import com.cysalio.mitenoapp.woke.FuPinGoodWorkActivity;

/** 阅读（模块 1029）：同好工作，向服务器要本模块网页的地址（getworkURL.do，带本模块编号和名称），在 WebView 中显示。 */
public class MainBookActivity extends FuPinGoodWorkActivity {

	public MainBookActivity() {
		this("1029", "阅读");
	}

	protected MainBookActivity(String moduleCode, String moduleName) {
		super(moduleCode, moduleName, moduleName);
	}
}
