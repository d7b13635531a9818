/*
 * Shows a photo-source dialog on the UI thread, and when the host activity later hands back its
 * result, turns the chosen images into local file paths and passes them to the page loaded in a
 * WebView. The native_method_CameraAndPhoto* entry points set Bimp.max and choose which
 * PicAlertDialog variant to show. The matching native_method_JS* or native_mothod_JSzsImgURL call
 * must then be made from the host's onActivityResult with the same WebView. Picks are kept in the
 * shared static Bimp.tempSelectBitmap, which the album screen fills and the camera path appends
 * to. Nothing here clears that list, so each report lists everything it holds at that moment.
 */
package com.jalveRo.lib.ChooseImg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.jalveRo.lib.ChooseImg.MoreImg.Bimp;
import com.jalveRo.lib.ChooseImg.MoreImg.FileUtils;
import com.jalveRo.lib.ChooseImg.MoreImg.ImageItem;
import com.jalveRo.lib.ChooseImg.activity.PicAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图入口：弹出“拍照 / 从相册选择”（结果回到宿主的 onActivityResult：拍照 1、相册 100、系统选图 3），
 * 把选中图片的本地路径交给网页（javascript:web_method_ChoosePicURL('路径1,路径2')），
 * 以及网页缓存数据、图片文件的存取。
 */
public class ImgChooseInfo {

	/** 网页缓存数据的目录 */
	private static final String JS_DATA = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/raindew/data/JS/";
	/** 单张拍照、系统选图的结果文件 */
	private static final String ONE_IMAGE = "ZS_imgview.jpg";

	/**
	 * Created lazily; getInstance is synchronized so two threads cannot each create an instance.
	 */
	private static ImgChooseInfo instance;

	public static synchronized ImgChooseInfo getInstance() {
		if (instance == null) {
			instance = new ImgChooseInfo();
		}
		return instance;
	}

	/**
	 * Lets each public entry point pick which PicAlertDialog method to call, while choose does the
	 * shared setup.
	 */
	private interface DialogChoice {
		void show(PicAlertDialog dialog);
	}

	/** 在界面线程弹出选图对话框；相册最多选 num 张 */
	private void choose(Context context, int num, final DialogChoice choice) {
		// AlbumActivity reads this limit. Zero or negative counts become 1, so num = 0 gives max =
		// 1. It is set before the dialog is posted, so it is in place when the album opens.
		Bimp.max = num > 0 ? num : 1;
		// The cast requires context to be an Activity; any other Context throws ClassCastException
		// here.
		final Activity activity = (Activity) context;
		// The PicAlertDialog is built and shown inside the posted Runnable, so a caller on any
		// thread gets it on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				choice.show(new PicAlertDialog(activity));
			}
		});
	}

	/** 拍照（照片随结果返回）或相册多选 */
	public void native_method_CameraAndPhoto(Context context, int num, String retios) {
		choose(context, num, new DialogChoice() {
			@Override
			public void show(PicAlertDialog dialog) {
				dialog.showAlertDialogPicture();
			}
		});
	}

	/** 拍照存到 SDPATH/takePhotoTemp/temp.jpg，或相册多选 */
	public void native_method_CameraAndPhoto1017(Context context, int num, String retios) {
		choose(context, num, new DialogChoice() {
			@Override
			public void show(PicAlertDialog dialog) {
				dialog.showAlertDialogPictureFor1017();
			}
		});
	}

	/** 拍照存到 APP_Short/shortTemp/temp.jpg，或相册多选 */
	public void native_method_CameraAndPhotoShort(Context context, int num, String retios) {
		choose(context, num, new DialogChoice() {
			@Override
			public void show(PicAlertDialog dialog) {
				dialog.showAlertDialogPictureForShort();
			}
		});
	}

	/** 单张：拍照存到 SDPATH/ZS_imgview.jpg，或用系统选图 */
	public void native_method_CameraAndPhotoOne(Context context, int num, String retios) {
		// The num argument is not used here; the album limit is always 1 for this flow.
		choose(context, 1, new DialogChoice() {
			@Override
			public void show(PicAlertDialog dialog) {
				dialog.showOneAlertDialogPicture();
			}
		});
	}

	/**
	 * loadUrl is posted so that it runs on the WebView's thread, whichever thread delivered the
	 * result. The page receives all paths as a single quoted string argument.
	 */
	private void sendToWeb(final WebView webView, final String paths) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:web_method_ChoosePicURL('" + paths + "')");
			}
		});
	}

	/** 相册选完（请求码 100）：把选中的路径交给网页 */
	public void native_method_JSPhotoDataPicURL(WebView webView) {
		// Joins the paths with commas and no trailing separator, so a.jpg and b.jpg become
		// "a.jpg,b.jpg". An empty selection sends an empty string.
		StringBuilder paths = new StringBuilder();
		for (ImageItem item : Bimp.tempSelectBitmap) {
			if (paths.length() > 0) {
				paths.append(',');
			}
			paths.append(item.getImagePath());
		}
		sendToWeb(webView, paths.toString());
	}

	/**
	 * 拍照返回（请求码 1）：结果里带照片的存成文件，否则用单张拍照写好的文件；把路径交给网页
	 */
	public void native_method_JSCameraDataPicURL(WebView webView, Intent data) {
		String path = null;
		// A camera result can carry a small Bitmap in the "data" extra. A null Intent or missing
		// extras fall through to the file check below.
		Object photo = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
		if (photo instanceof Bitmap) {
			// The current time in milliseconds becomes the file name, giving
			// SDPATH/raindew/<millis>.jpg.
			String name = String.valueOf(System.currentTimeMillis());
			FileUtils.saveBitmap((Bitmap) photo, name);
			// This must match the location FileUtils.saveBitmap builds from SDPATH, the raindew
			// folder and name + ".jpg".
			path = FileUtils.SDPATH + "raindew/" + name + ".jpg";
			ImageItem item = new ImageItem();
			item.setBitmap((Bitmap) photo);
			item.setImagePath(path);
			// The photo is added to the shared selection together with its bitmap, so a later
			// native_method_JSPhotoDataPicURL also lists it.
			Bimp.tempSelectBitmap.add(item);
		} else if (new File(FileUtils.SDPATH + ONE_IMAGE).exists()) {
			path = FileUtils.SDPATH + ONE_IMAGE;
		}
		// When neither source yields a file, the page is not called at all.
		if (path != null) {
			sendToWeb(webView, path);
		}
	}

	/** 系统选图返回（请求码 3）：图片复制到 SDPATH/ZS_imgview.jpg，把路径交给网页 */
	public void native_mothod_JSzsImgURL(Context context, WebView webView, Intent data) {
		// A cancelled picker, or a result without a URI, sends nothing to the page.
		if (data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		File file = new File(FileUtils.SDPATH + ONE_IMAGE);
		try {
			// file: URIs are opened by their path. content: and all other schemes go through the
			// ContentResolver, which can read images that have no file path the app can open.
			InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
					: context.getContentResolver().openInputStream(uri);
			// Each choice overwrites the same ZS_imgview.jpg, so only the latest single pick is
			// kept.
			copy(in, file);
			sendToWeb(webView, file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the parent folders first, then copies in 8 KB chunks until read returns -1. Both
	 * streams are closed even when copying fails, the output first.
	 */
	private static void copy(InputStream in, File file) throws IOException {
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	/** 图片存为 SDPATH/fileName（JPEG） */
	public void saveBitmapFile(Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return;
		}
		File file = new File(FileUtils.SDPATH + fileName);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			// Writes JPEG at quality 90 on a 0–100 scale; the bitmap stays with the caller.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 网页缓存数据写入 raindew/data/JS/fileName */
	public void saveData(String fileName, String data) {
		File file = new File(JS_DATA + fileName);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			// Null data writes an empty file instead of failing. Text is stored as UTF-8, which is
			// what loadData decodes.
			out.write(data == null ? new byte[0] : data.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** raindew/data/JS/fileName 的内容，没有时为 "" */
	public String loadData(String fileName) {
		File file = new File(JS_DATA + fileName);
		if (!file.exists()) {
			// A missing file and a read error both return "", so callers cannot tell them apart
			// from empty saved data.
			return "";
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Decoding happens only after all bytes are collected, so multi-byte characters split
			// across buffer edges stay intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 删除文件 path */
	public void remove(String path) {
		File file = new File(path);
		// Missing files are skipped. The result of delete is ignored, so a failed deletion goes
		// unreported.
		if (file.exists()) {
			file.delete();
		}
	}
}
