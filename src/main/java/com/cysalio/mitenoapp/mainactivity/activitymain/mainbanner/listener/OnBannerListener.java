/*
 * Callback a banner reports taps through, passing the index of the tapped image.
 */
package com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.listener;

/**
 * 轮播图点击，position 为图片在 setImages 列表中的下标
 */
public interface OnBannerListener {
	void OnBannerClick(int position);
}
