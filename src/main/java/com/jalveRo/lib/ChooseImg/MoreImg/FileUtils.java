package com.jalveRo.lib.ChooseImg.MoreImg;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folders of the picture chooser and saving a picture into SDPATH.
 */
public class FileUtils {
	/** Pictures the chooser writes (camera results, compressed copies). */
	public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Photo_LJ/";
	/** The short-term training pictures (the app keeps them in the same folder). */
	public static String APP_Short = Environment.getExternalStorageDirectory().getAbsolutePath() + "/raindew/short/";

	/** Writes the bitmap as SDPATH/picName.JPEG. */
	public static void saveBitmap(Bitmap bm, String picName) {
		File dir = new File(SDPATH);
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, picName + ".JPEG"))) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
