/*
 * Handles a clearly horizontal drag that starts on a SlideitemView row: a leftward drag opens the
 * row and a rightward drag shrinks it. It then cancels the list's own handling of that gesture.
 * All other touches go to ListView unchanged.
 */
package com.cysalio.mitenoapp.woke;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 列表项可侧滑删除的列表：向左划开一项的删除区，向右划收起；首行是刷新头，所以点击位置比数据下标大 1。
 */
public class SlideitemListViewCompat extends ListView {
	private boolean refreshable = true;
	private boolean isLoadMoreAble = true;
	private final int touchSlop;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;

	public SlideitemListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A blank header that is not selectable and carries no data takes position 0, so list
		// positions are data indices plus 1.
		addHeaderView(new View(context), null, false);
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	public void setIsLoadMoreAble(boolean isLoadMoreAble) {
		this.isLoadMoreAble = isLoadMoreAble;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Remembers which row the finger went down on; the value is INVALID_POSITION when the
			// touch is outside any row.
			downPosition = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Subtracting the first visible position turns an adapter position into a child index.
			View item = downPosition == INVALID_POSITION ? null
					: getChildAt(downPosition - getFirstVisiblePosition());
			// The drag must exceed the touch slop horizontally and be more horizontal than
			// vertical. With a slop of 16, dx -30 and dy 5 opens the row, while dx -30 and dy 40
			// scrolls the list.
			if (item instanceof SlideitemView && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				if (dx < 0) {
					((SlideitemView) item).open();
				} else {
					((SlideitemView) item).shrink();
				}
				// Resetting the position makes one drag act on the row only once. Passing
				// ACTION_CANCEL to super clears the list's pressed and scroll state for this
				// gesture.
				downPosition = INVALID_POSITION;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
