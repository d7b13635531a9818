/*
 * Builds the library's storage paths once from the external storage root, and writes camera
 * bitmaps as JPEG files under SDPATH/raindew.
 */
package com.jalveRo.lib.ChooseImg.MoreImg;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选图库的存放目录：SDPATH 为外部存储下的 Photo_LJ/，APP_Short 与应用的短期培训目录相同
 */
public class FileUtils {

	/**
	 * Ends with a slash so the folder constants can be joined by plain string concatenation.
	 */
	private static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	public static final String SDPATH = SDCARD + "Photo_LJ/";
	public static final String APP_Short = SDCARD + "raindew/short/";

	/** 存为 SDPATH/raindew/name.jpg */
	public static void saveBitmap(Bitmap bitmap, String name) {
		File dir = new File(SDPATH, "raindew");
		// Creates SDPATH and raindew as needed; a folder that already exists is not an error.
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name + ".jpg"));
			// Writes JPEG at quality 90. A failure is logged, and the stream is still closed in
			// finally.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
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
