/*
 * Decodes in two passes. The first reads only the bounds to choose a power-of-two sample size that
 * keeps the long side at or above the limit. The second decodes the sampled bitmap and, if it is
 * still larger than the limit, scales it down exactly to the limit.
 */
package com.jalveRo.lib.ChooseImg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 读图片文件并缩小：按质量档限制长边，超出的按比例缩小
 */
public class ImageCompressUtil {

	public enum ImageCompressQuality {
		/** 长边不超过 240 像素 */
		COMPRESS_QUAL_VERYLOW(240),
		/** 长边不超过 640 像素 */
		COMPRESS_QUAL_LOW(640),
		/** 长边不超过 1280 像素 */
		COMPRESS_QUAL_MIDDLE(1280);

		final int maxSide;

		ImageCompressQuality(int maxSide) {
			this.maxSide = maxSide;
		}
	}

	/** 文件不存在或不是图片时为 null */
	public Bitmap execImageComprss(File file, ImageCompressQuality quality) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// For a file that is not an image the bounds stay -1, so sample stays 1 and the decode
		// below returns null.
		BitmapFactory.decodeFile(file.getPath(), options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// For a 4000-pixel long side at COMPRESS_QUAL_LOW: 2000 and 1000 pass, 500 does not, so
		// sample is 4. About 1000 pixels are decoded, then scaled to 640.
		while (side / (sample * 2) >= quality.maxSide) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			return null;
		}
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longSide > quality.maxSide) {
			float scale = (float) quality.maxSide / longSide;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			// createScaledBitmap may return the same object, which must not be recycled.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}
}
