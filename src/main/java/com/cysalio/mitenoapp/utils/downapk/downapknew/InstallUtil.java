package com.cysalio.mitenoapp.utils.downapk.downapknew;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 安装下载好的安装包：有 root 时在后台用 pm 静默安装，失败或没有 root 时打开系统安装界面
 */
public class InstallUtil {

	public static void install(Context context, String apkPath, boolean isRoot) {
		if (isRoot) {
			Observable.just(apkPath)
					.map(new InstallPathFunction())
					.map(new InstallStepFunction())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new InstallProgressConsumer(context, apkPath));
		} else {
			installNormal(context, apkPath);
		}
	}

	/** 打开系统安装界面 */
	private static void installNormal(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 静默安装：pm 安装 apkPath 的退出码，0 为成功 */
	static Integer _lambda$_com_cysalio_mitenoapp_utils_downapk_downapknew_InstallUtil_lambda$1(String command) {
		return SystemManager.RootCommand(command);
	}

	/** 由安装包路径得到 pm 安装命令 */
	static String _lambda$_com_cysalio_mitenoapp_utils_downapk_downapknew_InstallUtil_lambda$2(String apkPath) {
		return "pm install -r " + apkPath;
	}

	/** 静默安装的结果：失败时改为系统安装界面 */
	static void _lambda$_com_cysalio_mitenoapp_utils_downapk_downapknew_InstallUtil_lambda$3(Context context,
			String apkPath, Integer exitCode) {
		if (exitCode == null || exitCode != 0) {
			Log.d("InstallUtil", "silent install failed: " + exitCode);
			installNormal(context, apkPath);
		}
	}
}
