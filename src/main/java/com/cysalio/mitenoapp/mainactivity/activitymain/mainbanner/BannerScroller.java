/*
 * Scroller whose scrolls always last mDuration milliseconds, whatever duration the caller passes,
 * so a pager using it changes pages at one fixed speed.
 */
package com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 自定义速度Scroller
 */
public class BannerScroller extends Scroller {
	/**
	 * 控制滑动速度（越大越慢）
	 */
	private int mDuration = 800;
	
	public BannerScroller(Context context) {
		super(context);
	}

	public BannerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * The three-argument Scroller constructor exists only from API 11, so this constructor is
	 * marked for that level.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BannerScroller(Context context, Interpolator interpolator, boolean flywheel) {
		super(context, interpolator, flywheel);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * Only scrolls started after this call use the new value; a scroll already running keeps its
	 * duration.
	 */
	public void setDuration(int duration) {
		mDuration = duration;
	}
}
