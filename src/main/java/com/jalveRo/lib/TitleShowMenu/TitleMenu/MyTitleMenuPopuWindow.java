/*
 * Adds nothing to MyMenuPopuWindow: the constructor passes the context and item maps straight
 * through, so all menu behaviour comes from that class.
 */
package com.jalveRo.lib.TitleShowMenu.TitleMenu;

import android.content.Context;

import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;

import java.util.HashMap;
import java.util.List;

/**
 * 标题栏右上角的下拉菜单，与应用的 MyMenuPopuWindow 相同（每项 code/name，行内 R.id.menuCode 为 code）
 */
public class MyTitleMenuPopuWindow extends MyMenuPopuWindow {

	public MyTitleMenuPopuWindow(Context context, List<HashMap<String, String>> list) {
		super(context, list);
	}
}
