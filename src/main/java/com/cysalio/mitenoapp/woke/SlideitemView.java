/*
 * A row that wraps one content view and shows or hides its child with id holder. open and shrink
 * change that visibility, and they tell the listener only when the status actually changes.
 */
package com.cysalio.mitenoapp.woke;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cysalio.mitenoapp.R;

/**
 * 可侧滑的列表项：内容里 id 为 holder 的删除区平时收起，列表里横向一划（SlideitemListViewCompat）才露出。
 */
public class SlideitemView extends LinearLayout {
	/** 收起 */
	public static final int SLIDE_STATUS_OFF = 0;
	/** 滑开 */
	public static final int SLIDE_STATUS_ON = 2;

	private OnSlideListener onSlideListener;
	private int status = SLIDE_STATUS_OFF;

	/** @param orientation 1 = 删除区在右边横向滑出（调用方都传 1） */
	public SlideitemView(Context context, int orientation) {
		super(context);
		// Only 1 gives a horizontal layout; any other value stacks the content vertically.
		setOrientation(orientation == 1 ? HORIZONTAL : VERTICAL);
	}

	public void setContentView(View view) {
		// Replaces any earlier content and starts with the holder hidden, without firing the
		// listener.
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setHolderVisible(false);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	/** 滑开，露出删除区 */
	public void open() {
		setHolderVisible(true);
		setStatus(SLIDE_STATUS_ON);
	}

	/** 收起删除区 */
	public void shrink() {
		setHolderVisible(false);
		setStatus(SLIDE_STATUS_OFF);
	}

	private void setHolderVisible(boolean visible) {
		View holder = findViewById(R.id.holder);
		// Content without a holder view is left unchanged.
		if (holder != null) {
			holder.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private void setStatus(int newStatus) {
		// Repeated calls to open or shrink fire nothing after the first one.
		if (status != newStatus) {
			status = newStatus;
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, newStatus);
			}
		}
	}

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}
}
