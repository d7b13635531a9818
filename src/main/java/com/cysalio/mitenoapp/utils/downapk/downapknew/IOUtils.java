package com.cysalio.mitenoapp.utils.downapk.downapknew;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载目录中的安装包文件
 */
public class IOUtils {

	/** 删除上次下载留下的安装包 name */
	public static void clearApk(Context context, String name) {
		File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
		if (apk.exists()) {
			apk.delete();
		}
	}
}
