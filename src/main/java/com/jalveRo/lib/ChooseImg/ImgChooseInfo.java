package com.jalveRo.lib.ChooseImg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.WebView;

import com.jalveRo.lib.ChooseImg.MoreImg.Bimp;
import com.jalveRo.lib.ChooseImg.MoreImg.FileUtils;
import com.jalveRo.lib.ChooseImg.MoreImg.ImageItem;
import com.jalveRo.lib.ChooseImg.activity.PicAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Native side of the picture choosing that hybrid pages and forms ask for: opens the chooser
 * (camera or album, see PicAlertDialog), hands the chosen picture paths back to the page through
 * javascript:web_method_ChoosePicOk(id, paths), saves compressed pictures into FileUtils.SDPATH,
 * and keeps a page's draft data in files under raindew/data/JS/.
 */
public class ImgChooseInfo {
	private static final ImgChooseInfo INSTANCE = new ImgChooseInfo();
	/** The page control (data id) the picture being chosen is for. */
	private int choosingId;

	public static ImgChooseInfo getInstance() {
		return INSTANCE;
	}

	/** Camera, or several pictures from the album (result codes 1 and 100). */
	public void native_method_CameraAndPhoto(Context context, int id, String showType) {
		choosingId = id;
		new PicAlertDialog((Activity) context).showAlertDialogPicture();
	}

	/** One picture: camera into SDPATH/ZS_imgview.jpg, or the system picker (result codes 1 and 3). */
	public void native_method_CameraAndPhotoOne(Context context, int id, String showType) {
		choosingId = id;
		new PicAlertDialog((Activity) context).showOneAlertDialogPicture();
	}

	/** Short-term training photos: camera into APP_Short/shortTemp/temp.jpg, or the album. */
	public void native_method_CameraAndPhotoShort(Context context, int id, String showType) {
		choosingId = id;
		new PicAlertDialog((Activity) context).showAlertDialogPictureForShort();
	}

	/** Article pictures: camera into SDPATH/takePhotoTemp/temp.jpg, or the album. */
	public void native_method_CameraAndPhoto1017(Context context, int id, String showType) {
		choosingId = id;
		new PicAlertDialog((Activity) context).showAlertDialogPictureFor1017();
	}

	/** Camera result: the picture written to ZS_imgview.jpg, else the thumbnail the camera returned. */
	public void native_method_JSCameraDataPicURL(WebView webView, Intent data) {
		File one = new File(FileUtils.SDPATH + "ZS_imgview.jpg");
		String path = null;
		if (one.exists()) {
			path = one.getAbsolutePath();
		} else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			String name = "camera_" + System.currentTimeMillis() + ".jpg";
			saveBitmapFile((Bitmap) data.getExtras().get("data"), name);
			path = FileUtils.SDPATH + name;
		}
		callPage(webView, path);
	}

	/** Album result: the pictures collected in Bimp.tempSelectBitmap. */
	public void native_method_JSPhotoDataPicURL(WebView webView) {
		StringBuilder paths = new StringBuilder();
		for (ImageItem item : Bimp.tempSelectBitmap) {
			paths.append(paths.length() > 0 ? "," : "").append(item.getImagePath());
		}
		Bimp.tempSelectBitmap.clear();
		callPage(webView, paths.length() > 0 ? paths.toString() : null);
	}

	/** System picker result: the picture file behind the returned Uri. */
	public void native_mothod_JSzsImgURL(Context context, WebView webView, Intent data) {
		String path = null;
		if (data != null && data.getData() != null) {
			if ("file".equals(data.getData().getScheme())) {
				path = data.getData().getPath();
			} else {
				android.database.Cursor c = context.getContentResolver().query(data.getData(),
						new String[] { android.provider.MediaStore.Images.Media.DATA }, null, null, null);
				if (c != null) {
					path = c.moveToFirst() ? c.getString(0) : null;
					c.close();
				}
			}
		}
		callPage(webView, path);
	}

	private void callPage(WebView webView, String paths) {
		if (paths != null) {
			webView.loadUrl("javascript:web_method_ChoosePicOk('" + choosingId + "','" + paths + "')");
		}
	}

	/** Writes the bitmap as JPEG to FileUtils.SDPATH/fileName. */
	public void saveBitmapFile(Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return;
		}
		File dir = new File(FileUtils.SDPATH);
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Keeps a page's data in raindew/data/JS/fileName. */
	public void saveData(String fileName, String data) {
		File file = dataFile(fileName);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The data kept by saveData; null when there is none. */
	public String loadData(String fileName) {
		File file = dataFile(fileName);
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** Deletes a kept file, given by its full path. */
	public void remove(String path) {
		new File(path).delete();
	}

	private static File dataFile(String fileName) {
		return new File(Environment.getExternalStorageDirectory(), "raindew/data/JS/" + fileName);
	}
}
