package com.cysalio.mitenoapp.widget;

import android.content.Context;

/**
 * 下载服务里用的确认对话框，与 MyAlertDialog 相同
 */
public class MyAlertDialogDown extends MyAlertDialog {

	public MyAlertDialogDown(Context context) {
		super(context);
	}
}
