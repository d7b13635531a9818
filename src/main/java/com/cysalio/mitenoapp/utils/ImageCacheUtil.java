package com.cysalio.mitenoapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.cysalio.mitenoapp.imagecache.ImageFileCache;

import java.io.File;

/**
 * 网络图片的内存、文件两级缓存；getBitmap 会联网，须在后台线程调用
 */
public class ImageCacheUtil {

	private static ImageCacheUtil instance;

	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private final ImageFileCache fileCache = new ImageFileCache();

	private ImageCacheUtil() {
	}

	public static synchronized ImageCacheUtil newInstance(Context context) {
		if (instance == null) {
			instance = new ImageCacheUtil();
		}
		return instance;
	}

	/** url 的图片：先内存，再文件，最后下载；取不到为 null */
	public Bitmap getBitmap(String url) {
		if (url == null || "".equals(url)) {
			return null;
		}
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		bitmap = fileCache.getImage(url);
		if (bitmap == null) {
			try {
				File file = ImageFileCache.fileFor(url);
				Httputils.download(url, file);
				bitmap = BitmapFactory.decodeFile(file.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (bitmap != null) {
			memory.put(url, bitmap);
		}
		return bitmap;
	}
}
