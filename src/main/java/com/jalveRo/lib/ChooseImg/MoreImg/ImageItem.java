/*
 * Pairs an image path with a thumbnail bitmap that is built from the file the first time it is
 * asked for.
 */
package com.jalveRo.lib.ChooseImg.MoreImg;

import android.graphics.Bitmap;

import com.jalveRo.lib.ChooseImg.ImageCompressUtil;

import java.io.File;
import java.io.Serializable;

/**
 * 一张图片：文件路径与（按需生成的）缩略图
 */
public class ImageItem implements Serializable {

	private String imagePath;
	/**
	 * Marked transient, so serializing an item keeps only the path. After deserialization,
	 * getBitmap rebuilds the thumbnail from the file.
	 */
	private transient Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** 没有设置时由图片文件生成缩略图 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			// Decodes with ImageCompressUtil at COMPRESS_QUAL_VERYLOW and caches the result, so
			// later calls reuse it. A null path leaves the bitmap null.
			bitmap = new ImageCompressUtil().execImageComprss(new File(imagePath),
					ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_VERYLOW);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
