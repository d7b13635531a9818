package com.cysalio.mitenoapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 提醒设置里的开关：开为“开”，关为“关”
 */
public class FlatToggleButton extends ToggleButton {

	public FlatToggleButton(Context context) {
		super(context);
		init();
	}

	public FlatToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlatToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setTextOn("开");
		setTextOff("关");
		setChecked(isChecked());
	}
}
