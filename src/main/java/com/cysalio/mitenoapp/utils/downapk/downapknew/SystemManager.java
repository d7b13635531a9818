/*
 * Runs shell commands used around APK installation. One runs through a root shell and waits for
 * the exit code, and the other is a chmod that is started without waiting.
 */
package com.cysalio.mitenoapp.utils.downapk.downapknew;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;

public class SystemManager {

    /**
     * 以root身份执行命令，需要手机ROOT
     *
     * @param apkPath 要执行的命令
     * @return 命令进程的退出码，出现异常时返回-1。
     */
    public static int RootCommand(String apkPath) {
        Process process = null;
        DataOutputStream os = null;
        int i = 0;
        try {
            // The command is written to the stdin of su, followed by exit, so the shell runs it
            // and then ends, and waitFor returns the shell's exit code.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(apkPath + "\n");
            os.writeBytes("exit\n");
            os.flush();
            i = process.waitFor();
            Log.d("SystemManager", "i:" + i);
        } catch (Exception e) {
            Log.d("SystemManager", e.getMessage());
            return -1;
        } finally {
            // Any failure while closing or destroying, including a process that never started, is
            // ignored so that the result decided above is kept.
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        return i;
    }

    /**
     * 修改apk权限
     */
    public static void setPermission(String path) {
        // Mode 644 lets the owner write and every user read the file. exec returns once the
        // process starts, so the mode may not be set yet when this method returns.
        String command = "chmod " + "644" + " " + path;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
