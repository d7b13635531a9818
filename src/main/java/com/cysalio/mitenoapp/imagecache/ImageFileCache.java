/*
 * Stores bitmaps as PNG files in FileUtils.APP_CACHE, one file per URL, and reads them back.
 * fileFor is the single place that maps a URL to its file, so reads and writes always agree.
 */
package com.cysalio.mitenoapp.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cysalio.mitenoapp.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存：按图片地址存放在 FileUtils.APP_CACHE 下
 */
public class ImageFileCache {

	public static File fileFor(String url) {
		// The file is named by the URL's hashCode in unsigned hex, so a hash of -1 gives
		// "img_ffffffff".
		return new File(FileUtils.APP_CACHE, "img_" + Integer.toHexString(url.hashCode()));
	}

	/** 缓存里 url 的图片，没有时为 null */
	public Bitmap getImage(String url) {
		File file = fileFor(url);
		// Also returns null when the file exists but BitmapFactory cannot decode it.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void saveBitmap(Bitmap bitmap, String url) {
		if (bitmap == null || url == null) {
			return;
		}
		File file = fileFor(url);
		// Creates the cache directory on the first save.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
