package com.cysalio.mitenoapp.utils.pictrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cysalio.mitenoapp.utils.FileUtils;

/**
 * 本地图片的按尺寸采样解码
 */
public class ZoomPictrue {

	/** 欢迎页图片等下载图片的保存目录 */
	public static final String IMAGE_FILE_LOCATION = FileUtils.APP_IMG;

	/**
	 * 解码 IMAGE_FILE_LOCATION 下的图片，按需缩小到不小于给定宽高
	 */
	public static Bitmap decodeSampledBitmapFromSDCard(String fileName, int reqWidth, int reqHeight) {
		String path = IMAGE_FILE_LOCATION + fileName;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 按 inJustDecodeBounds 读出的原图宽高算采样率：每次减半，直到再减半就小于给定宽高
	 */
	public static int sampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (bounds.outHeight / (inSampleSize * 2) >= reqHeight
				&& bounds.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
