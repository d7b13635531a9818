package com.cysalio.mitenoapp.widget;

import android.content.Context;
import android.widget.DatePicker;

/**
 * 日期选择对话框，theme 为 0 时用默认主题
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

	public interface OnDateSetListener {
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	public DatePickerDialog(Context context, int theme, final OnDateSetListener listener,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, theme, new android.app.DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (listener != null) {
					listener.onDateSet(view, year, monthOfYear, dayOfMonth);
				}
			}
		}, year, monthOfYear, dayOfMonth);
	}
}
