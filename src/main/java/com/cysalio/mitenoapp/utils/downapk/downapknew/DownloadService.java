/*
 * Downloads an APK through the system DownloadManager and installs it when the download finishes.
 * A bound client calls startDownload, which enqueues the file and records its download id against
 * the target path in mApkPaths. The client may poll getProgress with that id and may call
 * setInstallMode before the download completes. DownloadFinishReceiver is registered for the whole
 * life of the service and receives the completion broadcast. It looks the id up in mApkPaths, sets
 * the file mode and passes the path and the current root flag to InstallUtil.install.
 */
package com.cysalio.mitenoapp.utils.downapk.downapknew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.LongSparseArray;

import java.io.File;

public class DownloadService extends Service {

    private DownloadManager mDownloadManager;
    /**
     * Maps each download id enqueued by this service to its absolute file path. It is held only in
     * memory, so a completion for an id not put here finds no path.
     */
    private LongSparseArray<String> mApkPaths;
    /**
     * Read when a download completes, not when it is enqueued, so the last value set applies to
     * every pending download.
     */
    private boolean mIsRoot = false;
    private DownloadFinishReceiver mReceiver;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        mApkPaths = new LongSparseArray<>();
        mReceiver = new DownloadFinishReceiver();
        // Registered here and unregistered in onDestroy, so completions are handled only while the
        // service is alive.
        registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private DownloadBinder mBinder = new DownloadBinder();

    public class DownloadBinder extends Binder {
        public long startDownload(String url) {
            // Every download writes to the same file name, yulu.apk, so the previous file is
            // cleared before the new request is built.
            IOUtils.clearApk(DownloadService.this, "yulu.apk");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            File apkPath = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "yulu.apk");
            request.setDestinationUri(Uri.fromFile(apkPath));
            long downloadId = mDownloadManager.enqueue(request);
            Log.d("DownloadBinder", apkPath.getAbsolutePath());
            mApkPaths.put(downloadId, apkPath.getAbsolutePath());
            return downloadId;
        }

        public void setInstallMode(boolean isRoot) {
            mIsRoot = isRoot;
        }

        public int getProgress(long downloadId) {
            Cursor cursor = null;
            int progress = 0;
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            try {
                cursor = mDownloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    @SuppressLint("Range") int bytes_downloaded = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor
                            .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // Computed in float so a partial count is not truncated to zero by integer
                    // division; for example 512 of 2048 bytes gives 25. Progress stays 0 when the
                    // query finds no row.
                    progress = (int) (bytes_downloaded * 1.0f / bytes_total * 100);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return progress;
        }
    }

    private class DownloadFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the extra is missing. It matches no entry in mApkPaths, and
            // neither do ids enqueued elsewhere, so both cases end in the error log below.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String apkPath = mApkPaths.get(downloadId);
            Log.d("DownloadFinishReceiver", String.valueOf(apkPath));
            if (apkPath != null && !apkPath.isEmpty()) {
                SystemManager.setPermission(apkPath);
                InstallUtil.install(context, apkPath, mIsRoot);
            } else {
                Log.e("DownloadFinishReceiver", "apkPath is null");
            }
        }
    }
}
