/*
 * Reads device and package facts from an Android Context: the ANDROID_ID, a density bucket name,
 * the version code and name, and the debuggable flag. All methods are static and keep no state.
 * Where a lookup is handled, it falls back to a fixed value instead of throwing.
 */
package com.cysalio.frame.network.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class RuntimeUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes "", so callers never get null.
        return id == null ? "" : id;
    }

    /**
     * 屏幕密度级别，如 mdpi、hdpi、xhdpi
     */
    public static String getDensityLevel(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // The tests run from the lowest threshold up, so each bucket covers values up to its own
        // constant. For example, 240 dpi equals DENSITY_HIGH and gives hdpi, while 241 gives
        // xhdpi. Anything above DENSITY_XXHIGH gives xxxhdpi.
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }

    /**
     * 版本号和版本名，格式 versionCode_versionName
     */
    public static String getVersionCodeAndName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode 3 with versionName 1.2 gives "3_1.2"; a null versionName is printed as
            // "null".
            return info.versionCode + "_" + info.versionName;
        } catch (Exception e) {
            // Any failure, such as a package lookup error, gives this fixed string instead of an
            // exception.
            return "0_unknown";
        }
    }

    public static boolean isApkDebugable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit in the application's flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
