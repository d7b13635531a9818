/*
 * Gives the same rows and behaviour as PopupMenuAdapter: the constructor only passes the context
 * and list up, and nothing is overridden.
 */
package com.cysalio.mitenoapp.widget;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 图片菜单弹窗的列表：每行显示 name，隐藏的 menuCode 保存 code
 */
public class PopupMenuImageAdapter extends PopupMenuAdapter {

	public PopupMenuImageAdapter(Context context, List<HashMap<String, String>> items) {
		super(context, items);
	}
}
