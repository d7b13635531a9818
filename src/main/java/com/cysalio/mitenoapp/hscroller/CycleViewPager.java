/*
 * Shows a list of ImageViews in a ViewPager with a row of dots, optional auto-advance, and click
 * callbacks that carry the matching AdInfo. Data may arrive before or after the view exists:
 * setData and onCreateView each call bind once both the data and the pager are present. In cycle
 * mode the caller's views list must already hold the two wrap-around copies. onPageSelected turns
 * a landing on either copy into an unanimated jump to the real page. The auto-advance Runnable
 * runs on the fragment's Handler until setWheel(false) or onDestroy removes it.
 */
package com.cysalio.mitenoapp.hscroller;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysalio.mitenoapp.entity.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播页面。循环模式（setCycle(true)，须在 setData 前）下，views 首尾各多一张：
 * 第一张是最后一条广告的图，最后一张是第一条的图，滑到这两张时无动画跳到对应的真实页。
 * 点击回调的 position 是页面位置（循环模式下比广告下标大 1）。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	public interface ImageCycleViewListener {
		void onImageClick(AdInfo info, int position, View imageView);
	}

	private ViewPager viewPager;
	private LinearLayout indicator;
	private final List<ImageView> views = new ArrayList<ImageView>();
	private final List<AdInfo> infos = new ArrayList<AdInfo>();
	private ImageCycleViewListener listener;
	private boolean cycle;
	private boolean wheel;
	private int time = 5000;
	private int indicatorGravity = Gravity.RIGHT;
	private final Handler handler = new Handler();

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Advances one page and wraps to 0 past the end. In cycle mode the last page is a
			// copy, so landing there makes onPageSelected send the pager back to page 1.
			if (wheel && viewPager != null && views.size() > 1) {
				int item = viewPager.getCurrentItem() + 1;
				viewPager.setCurrentItem(item < views.size() ? item : 0, true);
			}
			// Reposts itself even when it did nothing, so the tick keeps going until its callbacks
			// are removed.
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		viewPager.setId(View.generateViewId());
		root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(getActivity());
		int padding = dp(8);
		indicator.setPadding(padding, padding, padding, padding);
		root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// setData may already have run before the view existed, so bind now that the pager is
		// there.
		if (!views.isEmpty()) {
			bind();
		}
		return root;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean isCycle() {
		return cycle;
	}

	public void setData(List<ImageView> views, List<AdInfo> infos, ImageCycleViewListener listener) {
		// Both lists are copied into the fragment's own lists, so later changes to the caller's
		// lists are not seen.
		this.views.clear();
		this.views.addAll(views);
		this.infos.clear();
		this.infos.addAll(infos);
		this.listener = listener;
		if (viewPager != null) {
			bind();
		}
	}

	/** 自动翻页 */
	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		// Removed first so repeated calls never leave two timers running.
		handler.removeCallbacks(next);
		if (wheel) {
			handler.postDelayed(next, time);
		}
	}

	/** 自动翻页的间隔（毫秒） */
	public void setTime(int time) {
		this.time = time;
	}

	public void setIndicatorCenter() {
		indicatorGravity = Gravity.CENTER_HORIZONTAL;
		if (indicator != null) {
			indicator.setGravity(indicatorGravity);
		}
	}

	private void bind() {
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cycle is read at click time, not when the listener is set: in cycle mode,
					// page 3 reports infos[2] with position 3.
					int index = cycle ? position - 1 : position;
					if (listener != null && index >= 0 && index < infos.size()) {
						listener.onImageClick(infos.get(index), position, v);
					}
				}
			});
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = views.get(position);
				// A View can have only one parent, and a view kept from an earlier adapter may
				// still be attached, so it is detached first.
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		indicator.removeAllViews();
		indicator.setGravity(indicatorGravity);
		// Dots count real ads only: five views in cycle mode give three dots.
		int dots = cycle ? views.size() - 2 : views.size();
		for (int i = 0; i < dots; i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
			params.leftMargin = dp(3);
			params.rightMargin = dp(3);
			indicator.addView(dot, params);
		}
		// Cycle mode starts on page 1, the first real ad, rather than on the leading copy.
		int first = cycle && views.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(first, false);
		// Called directly because the pager reports no selection change when it is already on the
		// target page, and the dots must still be coloured.
		onPageSelected(first);
	}

	@Override
	public void onPageSelected(int position) {
		int max = views.size() - 1;
		// Worked case with 3 ads (5 views, max 4): landing on 0 jumps to 3, the last ad, and
		// landing on 4 jumps to 1, the first ad. The jump selects a page again, and that second
		// call updates the dots, so this one returns early.
		if (cycle && max >= 2) {
			if (position == 0) {
				viewPager.setCurrentItem(max - 1, false);
				return;
			} else if (position == max) {
				viewPager.setCurrentItem(1, false);
				return;
			}
		}
		int index = cycle ? position - 1 : position;
		for (int i = 0; i < indicator.getChildCount(); i++) {
			// Every dot gets a new drawable on each selection: white at the ad index, gray
			// elsewhere.
			ShapeDrawable dot = new ShapeDrawable(new OvalShape());
			dot.getPaint().setColor(i == index ? Color.WHITE : Color.GRAY);
			indicator.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onDestroy() {
		// Stops the auto-advance tick so it does not outlive the fragment.
		handler.removeCallbacks(next);
		super.onDestroy();
	}
}
