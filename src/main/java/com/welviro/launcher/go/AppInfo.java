/*
 * Describes one launchable activity for the all-apps list. The first constructor builds it from a
 * package manager query result and derives the component and a launcher intent from it. The second
 * constructor copies another instance.
 */
package com.welviro.launcher.go;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

/**
 * An application in the all-apps list.
 */
public class AppInfo extends ItemInfo {
    /** The launch intent of the app. */
    public Intent intent;

    /**
     * Built from the activity's package and class name; AppsList uses it as the key that keeps one
     * entry per activity.
     */
    public ComponentName componentName;

    public Bitmap iconBitmap;

    /** The title rendered as a bitmap. */
    public Bitmap titleBitmap;

    /** Set for apps that were added after the first full load. */
    public boolean isNew;

    public long lastUpdateTime;

    /**
     * The fields not set here are left to the icon cache, which receives this object together with
     * the query result.
     */
    public AppInfo(PackageManager packageManager, ResolveInfo info, IconCache iconCache) {
        componentName = new ComponentName(info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name);
        container = -1;
        // A MAIN/LAUNCHER intent aimed at exactly this component, so starting it opens this
        // activity and no other match.
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        // Together these flags bring an already running task of the app to the front, as a
        // launcher tap does, instead of stacking a new activity onto it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        iconCache.fillAppInfo(this, info);
    }

    public AppInfo(AppInfo info) {
        super(info);
        componentName = info.componentName;
        title = info.title;
        // A new Intent, so later changes to the copy's intent leave the source untouched; the
        // bitmaps are shared, not copied.
        intent = new Intent(info.intent);
        iconBitmap = info.iconBitmap;
        titleBitmap = info.titleBitmap;
        isNew = info.isNew;
        lastUpdateTime = info.lastUpdateTime;
    }

    public Bitmap getIcon() {
        return iconBitmap;
    }

    public CharSequence getTitle() {
        return title;
    }

    /** Whether the app carries the "new" mark. */
    public boolean isMarked() {
        return isNew;
    }
}
