/*
 * Behaves as MyAlertDialog: the constructor ignores type and passes only the context up.
 */
package com.cysalio.mitenoapp.widget;

import android.content.Context;

/**
 * 带标题的确认对话框，与 MyAlertDialog 相同；type 为调用处的样式编号，外观不区分
 */
public class RaindewAlertDialog extends MyAlertDialog {

	public RaindewAlertDialog(Context context, int type) {
		super(context);
	}
}
