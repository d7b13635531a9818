package com.cysalio.mitenoapp.utils.downapk.downapknew;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载前清掉上次留在下载目录里的同名安装包
 */
public class IOUtils {

    public static void clearApk(Context context, String apkName) {
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        if (apk.exists()) {
            apk.delete();
        }
    }
}
