package com.jalveRo.lib.ChooseImg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Loads a picture file scaled down so its longer side stays within the chosen quality's limit.
 */
public class ImageCompressUtil {

	public enum ImageCompressQuality {
		COMPRESS_QUAL_VERYLOW(480), COMPRESS_QUAL_LOW(800), COMPRESS_QUAL_MIDDLE(1280);

		final int maxSide;

		ImageCompressQuality(int maxSide) {
			this.maxSide = maxSide;
		}
	}

	/** The scaled bitmap; null when the file is missing or is not a picture. */
	public Bitmap execImageComprss(File file, ImageCompressQuality quality) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= quality.maxSide) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}
}
