/*
 * Resets each page's rotation, scale, pivot and translation before every onTransform call, so a
 * subclass always starts from a clean state. With paging disabled, the pager's own slide is
 * cancelled and the subclass transform is the only motion.
 */
package com.cysalio.mitenoapp.hscrollernew;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页动画的基类：每次先清掉上次的变换，再交给 onTransform。
 * isPagingEnabled 为 false 时页面被抵消平移、停在原处，只做子类的变换；超过一页远的页面隐藏。
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	/**
	 * position：0 为当前页，-1 在左边一页，1 在右边一页
	 */
	protected abstract void onTransform(View view, float position);

	@Override
	public void transformPage(View page, float position) {
		page.setRotationX(0);
		page.setRotationY(0);
		page.setRotation(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setPivotX(0);
		page.setPivotY(0);
		page.setTranslationY(0);
		// Cancelling the slide: a 1080-pixel-wide page at position 0.5 is moved back by 540.
		page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
		// Pages a full page or more away are hidden.
		page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
		onTransform(page, position);
	}

	/** 页面是否跟着滑动移动 */
	protected boolean isPagingEnabled() {
		return false;
	}
}
