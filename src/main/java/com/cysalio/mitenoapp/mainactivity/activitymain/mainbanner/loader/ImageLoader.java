/*
 * Abstract hook that lets the caller decide how each banner item is loaded into its ImageView.
 */
package com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图的图片加载方式，path 为 setImages 列表中的一项
 */
public abstract class ImageLoader {
	public abstract void displayImage(Context context, Object path, ImageView imageView);
}
