/*
 * Adds nothing to SlideitemListViewCompat; it is a second type with identical behaviour.
 */
package com.cysalio.mitenoapp.woke;

import android.content.Context;
import android.util.AttributeSet;

/** 工作/实习经历页的侧滑列表，与教育背景页的相同。 */
public class SlideitemListViewCompatWORK extends SlideitemListViewCompat {
	public SlideitemListViewCompatWORK(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
