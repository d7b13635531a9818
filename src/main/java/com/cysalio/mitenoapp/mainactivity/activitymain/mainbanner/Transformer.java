/*
 * Supplies a banner page transformer for a ViewPager. The page leaving to the left moves normally,
 * while the page coming in from the right is held in place, shrunk and faded, and grows to full
 * size as it reaches the center.
 */
package com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cysalio.mitenoapp.hscrollernew.ABaseTransformer;

/**
 * 轮播图的翻页动画
 */
public class Transformer {

	/** 向左翻走的页照常滑出；右边进来的页停在原处，从后面放大、淡入 */
	public static final ViewPager.PageTransformer DepthPage = new ABaseTransformer() {
		@Override
		protected void onTransform(View view, float position) {
			// Pages at or left of the center (position ≤ 0) get no changes here.
			if (position <= 0f) {
				return;
			}
			// The scale runs from 0.75 at position 1 to 1 at the center; at position 0.5 it is
			// 0.75 + 0.25 × 0.5 = 0.875.
			float scale = 0.75f + 0.25f * (1f - Math.abs(position));
			// The pager offsets each page by position × width, so this opposite shift keeps the
			// incoming page fixed on screen.
			view.setTranslationX(-view.getWidth() * position);
			view.setAlpha(1f - position);
			view.setPivotX(view.getWidth() * 0.5f);
			view.setPivotY(view.getHeight() * 0.5f);
			view.setScaleX(scale);
			view.setScaleY(scale);
		}

		@Override
		public boolean isPagingEnabled() {
			return true;
		}
	};
}
