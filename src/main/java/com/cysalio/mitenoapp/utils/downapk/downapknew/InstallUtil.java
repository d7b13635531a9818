package com.cysalio.mitenoapp.utils.downapk.downapknew;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 安装下载好的 apk：root 模式下在后台用 pm 静默安装，失败（或非 root 模式）时交给系统安装界面
 */
public class InstallUtil {

    public static void install(Context context, String apkPath, boolean isRoot) {
        if (isRoot) {
            Observable.just(apkPath)
                    .map(new InstallStepFunction())
                    .map(new InstallPathFunction())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new InstallProgressConsumer(context, apkPath));
        } else {
            normalInstall(context, apkPath);
        }
    }

    /** apk 路径 → 静默安装命令 */
    static String _lambda$_com_cysalio_mitenoapp_utils_downapk_downapknew_InstallUtil_lambda$1(String apkPath) {
        return "pm install -r " + apkPath;
    }

    /** 以 root 执行安装命令，返回退出码 */
    static Integer _lambda$_com_cysalio_mitenoapp_utils_downapk_downapknew_InstallUtil_lambda$2(String command) {
        return SystemManager.RootCommand(command);
    }

    /** 静默安装没有成功时改用系统安装界面 */
    static void _lambda$_com_cysalio_mitenoapp_utils_downapk_downapknew_InstallUtil_lambda$3(Context context, String apkPath, Integer result) {
        if (result == null || result != 0) {
            normalInstall(context, apkPath);
        }
    }

    private static void normalInstall(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
