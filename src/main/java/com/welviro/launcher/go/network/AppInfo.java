/*
 * Reads this app's installed version code from the PackageManager and its version name through
 * DeviceUtils.
 */
package com.welviro.launcher.go.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.welviro.launcher.go.leftbar.DeviceUtils;

/**
 * The installed version of this app, as the update check compares it with the server's.
 */
public final class AppInfo {

    /**
     * Holds only static methods, so it is never created.
     */
    private AppInfo() {
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package yields version code 0 rather than an exception.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }
}
