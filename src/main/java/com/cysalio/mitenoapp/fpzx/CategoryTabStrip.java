/*
 * Builds one equal-width tab per page of a ViewPager's adapter. Tapping a tab switches the pager
 * to that page, and the tabs are recoloured whenever the pager's selected page changes. Call
 * setViewPager only after the pager has its adapter, because the tab count and titles are read
 * from it once, at that moment.
 */
package com.cysalio.mitenoapp.fpzx;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab row over PolicyActivity's pager: one title per page; a tap shows that page, and the shown
 * page's title is highlighted.
 */
public class CategoryTabStrip extends LinearLayout {

	private ViewPager pager;

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 20, 0, 20);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			// Width 0 with weight 1 splits the row equally among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				highlight(position);
			}
		});
		// The listener fires only on later changes, so the page already showing is highlighted
		// here.
		highlight(pager.getCurrentItem());
	}

	private void highlight(int position) {
		// Child i is the tab for page i, because setViewPager clears the row before adding the
		// tabs in page order.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.DKGRAY);
		}
	}
}
