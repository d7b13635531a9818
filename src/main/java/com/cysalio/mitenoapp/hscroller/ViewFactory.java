/*
 * Creates a stretched (FIT_XY) ImageView and starts loading the URL into it only if the shared
 * Universal Image Loader instance is initialised. Otherwise the returned view stays blank.
 */
package com.cysalio.mitenoapp.hscroller;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播用的图片视图，图片由调用者配置好的 Universal Image Loader 加载
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, imageView);
		}
		return imageView;
	}
}
