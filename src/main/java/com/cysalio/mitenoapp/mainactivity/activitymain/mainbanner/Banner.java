/*
 * Builds one ImageView per entry of the images list when start() runs and shows them in a
 * BannerViewPager with an optional page transformer. A row of dots is coloured to match the
 * selected page. The setters only store values; nothing is applied until start(), which also
 * rebuilds the pages and restarts the auto-play Runnable posted on this view. Auto-play stops when
 * autoPlay turns false, when there are fewer than two images, or when the view leaves the window,
 * and only another start() posts it again.
 */
package com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.listener.OnBannerListener;
import com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.loader.ImageLoader;
import com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.view.BannerViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 逐张显示 setImages 的图片（用 setImageLoader 加载），可自动翻页，
 * 底部圆点指示当前页，点击回调 OnBannerListener。设置完后调用 start()。
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

	/** setBannerStyle：不显示指示器 */
	public static final int NOT_INDICATOR = 0;
	/** setBannerStyle：圆点指示器 */
	public static final int CIRCLE_INDICATOR = 1;
	/** setIndicatorGravity：靠左、居中、靠右 */
	public static final int LEFT = 5;
	/**
	 * Any value other than LEFT or RIGHT, including this default, centres the dots.
	 */
	public static final int CENTER = 6;
	public static final int RIGHT = 7;

	private final BannerViewPager viewPager;
	private final LinearLayout indicator;
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Held by reference, not copied; null is replaced by an empty list.
	 */
	private List<?> images = new ArrayList<Object>();
	private ImageLoader imageLoader;
	private OnBannerListener listener;
	private ViewPager.PageTransformer transformer;
	private int bannerStyle = CIRCLE_INDICATOR;
	private int indicatorGravity = CENTER;
	private boolean autoPlay = true;
	private int delayTime = 2000;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (imageViews.size() > 1 && autoPlay) {
				// Wraps with a modulo: with 3 images, page 2 moves to 0. The Runnable reposts
				// itself only while both conditions hold, so clearing autoPlay ends the loop until
				// the next start().
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
				postDelayed(this, delayTime);
			}
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewPager = new BannerViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		int padding = dp(8);
		indicator.setPadding(padding, padding, padding, padding);
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		try {
			// ViewPager offers no setter for its scroller, so the field is replaced by reflection
			// to install BannerScroller. If that fails, the stack trace is printed and the default
			// scroller stays.
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(viewPager, new BannerScroller(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int dp(int value) {
		// Truncates instead of rounding: at density 1.5, 8dp gives 12 and 3dp gives 4.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	public void setBannerStyle(int bannerStyle) {
		this.bannerStyle = bannerStyle;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setImages(List<?> images) {
		this.images = images == null ? new ArrayList<Object>() : images;
	}

	public void setBannerAnimation(ViewPager.PageTransformer transformer) {
		this.transformer = transformer;
	}

	public void isAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public void setIndicatorGravity(int indicatorGravity) {
		this.indicatorGravity = indicatorGravity;
	}

	public void setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
	}

	/** 按当前设置生成各页并开始播放 */
	public void start() {
		// Clears any pending tick first so repeated start() calls never run two timers.
		removeCallbacks(next);
		imageViews.clear();
		for (int i = 0; i < images.size(); i++) {
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (imageLoader != null) {
				// Without an image loader the pages are still created but left empty.
				imageLoader.displayImage(getContext(), images.get(i), imageView);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The callback position is the image index, matching the order of the
						// images list.
						listener.OnBannerClick(position);
					}
				}
			});
			imageViews.add(imageView);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = imageViews.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (transformer != null) {
			// true asks the pager to draw pages in reverse order.
			viewPager.setPageTransformer(true, transformer);
		}
		// Removed before adding so a repeated start() leaves exactly one registration.
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		buildIndicator();
		if (autoPlay && imageViews.size() > 1) {
			postDelayed(next, delayTime);
		}
	}

	private void buildIndicator() {
		indicator.removeAllViews();
		// No dots for NOT_INDICATOR or fewer than two images; the row is hidden.
		if (bannerStyle == NOT_INDICATOR || imageViews.size() < 2) {
			indicator.setVisibility(View.GONE);
			return;
		}
		indicator.setVisibility(View.VISIBLE);
		indicator.setGravity(indicatorGravity == LEFT ? Gravity.LEFT
				: indicatorGravity == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
		for (int i = 0; i < imageViews.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
			params.leftMargin = dp(3);
			params.rightMargin = dp(3);
			indicator.addView(dot, params);
		}
		// Colours the dots for the page already shown, since no selection event comes for it.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			ShapeDrawable dot = new ShapeDrawable(new OvalShape());
			// Each dot gets a fresh oval drawable: white for the selected page, gray for the
			// others.
			dot.getPaint().setColor(i == position ? Color.WHITE : Color.GRAY);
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
	protected void onDetachedFromWindow() {
		// Stops auto-play. Reattaching does not restart it; only start() does.
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
