/*
 * Opens MainBookActivity with this module's id and title fixed, adding no other behavior.
 */
package com.cysalio.mitenoapp.sanweb;

import com.cysalio.mitenoapp.book.MainBookActivity;

/** 塔读文学（模块 1042，打开前调用方已记 addaxblog.do）：同阅读，显示本模块的网页。 */
public class MainTDBookActivity extends MainBookActivity {

	public MainTDBookActivity() {
		super("1042", "塔读文学");
	}
}
