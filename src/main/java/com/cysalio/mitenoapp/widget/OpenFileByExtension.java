package com.cysalio.mitenoapp.widget;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 按文件类型生成用外部程序打开文件的 Intent
 */
public class OpenFileByExtension {

	private static Intent view(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}

	public static Intent getWordFileIntent(String path) {
		return view(path, "application/msword");
	}

	public static Intent getImageFileIntent(String path) {
		return view(path, "image/*");
	}

	public static Intent getAudioFileIntent(String path) {
		return view(path, "audio/*");
	}

	public static Intent getjarFileIntent(String path) {
		return view(path, "application/x-zip-compressed");
	}

	public static Intent getTextFileIntent(String path, boolean localFile) {
		if (localFile) {
			return view(path, "text/plain");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse(path), "text/plain");
		return intent;
	}

	public static Intent getPptFileIntent(String path) {
		return view(path, "application/vnd.ms-powerpoint");
	}

	public static Intent getExcelFileIntent(String path) {
		return view(path, "application/vnd.ms-excel");
	}

	public static Intent getPdfFileIntent(String path) {
		return view(path, "application/pdf");
	}
}
