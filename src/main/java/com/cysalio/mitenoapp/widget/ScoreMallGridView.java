/*
 * Grid that ignores the parent's height limit and measures tall enough for every row, so inside a
 * scroll container it shows all items and never scrolls itself.
 */
package com.cysalio.mitenoapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的网格：按全部内容的高度展开，不自己滚动
 */
public class ScoreMallGridView extends GridView {

	public ScoreMallGridView(Context context) {
		super(context);
	}

	public ScoreMallGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScoreMallGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits, whose top two bits hold the
		// mode; AT_MOST lets the grid stop at its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
