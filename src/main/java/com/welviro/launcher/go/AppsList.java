/*
 * Keeps the master list of launchable apps and, next to it, three change lists recording what each
 * add, remove or update call touched. clear empties all four lists at once. Apps are found through
 * the package manager's launcher query, made into AppInfo with icons from the shared icon cache,
 * and keyed by component, so a component is never listed twice. addPackage, removePackage and
 * updatePackage each work on one package's activities.
 */
package com.welviro.launcher.go;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The launchable apps, and what the last package changes added, removed and modified.
 */
final class AppsList {
    /** Every AppInfo. */
    final ArrayList data = new ArrayList();
    /**
     * Like removed and modified, this only grows until clear, which empties it together with data.
     */
    final ArrayList added = new ArrayList();
    final ArrayList removed = new ArrayList();
    final ArrayList modified = new ArrayList();

    private final IconCache iconCache;

    AppsList(IconCache iconCache) {
        this.iconCache = iconCache;
    }

    /** Adds the app unless it is listed already. */
    void add(AppInfo info) {
        // A duplicate by component is dropped silently and goes to no change list.
        if (find(info.componentName) == null) {
            data.add(info);
            added.add(info);
        }
    }

    void clear() {
        data.clear();
        added.clear();
        removed.clear();
        modified.clear();
    }

    /** The launcher activities of a package, or of every package for null. */
    static List findActivities(Context context, String packageName) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // With a null package the query is not narrowed, so every launcher activity on the device
        // comes back.
        mainIntent.setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(mainIntent, 0);
    }

    void addPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        for (Object o : findActivities(context, packageName)) {
            add(new AppInfo(pm, (ResolveInfo) o, iconCache));
        }
    }

    void removePackage(String packageName) {
        // An empty kept list means every activity of the package is removed.
        removeActivities(packageName, new ArrayList());
    }

    /** Drops the activities of the package that are not among kept (ResolveInfo). */
    private void removeActivities(String packageName, List kept) {
        // Walks from the end, so removing index i leaves the indices still to visit unchanged.
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo info = (AppInfo) data.get(i);
            if (packageName.equals(info.componentName.getPackageName())
                    && findResolveInfo(kept, info.componentName) == null) {
                removed.add(info);
                // The cached entry for a removed component is dropped as well, so the cache holds
                // nothing for it afterwards.
                iconCache.remove(info.componentName);
                data.remove(i);
            }
        }
    }

    /** Drops the activities the package no longer has, refreshes the others and adds the new ones. */
    void updatePackage(Context context, String packageName) {
        // Removing first, with the fresh query as the kept list, leaves only components the
        // package still has. For example, a package that had A and B and now has B and C loses A,
        // refreshes B and adds C.
        List matches = findActivities(context, packageName);
        removeActivities(packageName, matches);
        PackageManager pm = context.getPackageManager();
        for (Object o : matches) {
            ResolveInfo ri = (ResolveInfo) o;
            ComponentName cn = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
            AppInfo info = find(cn);
            if (info == null) {
                add(new AppInfo(pm, ri, iconCache));
            } else {
                // The existing object is kept and refilled in place, so every holder of it sees
                // the new data. Its cache entry is cleared before the refill, and the object is
                // recorded in modified.
                iconCache.remove(cn);
                iconCache.fillAppInfo(info, ri);
                modified.add(info);
            }
        }
    }

    private AppInfo find(ComponentName cn) {
        for (Object o : data) {
            if (((AppInfo) o).componentName.equals(cn)) {
                return (AppInfo) o;
            }
        }
        return null;
    }

    private static ResolveInfo findResolveInfo(List list, ComponentName cn) {
        for (Object o : list) {
            ResolveInfo ri = (ResolveInfo) o;
            // Matches on class name and package, the two parts an AppInfo's component is built
            // from.
            if (ri.activityInfo.name.equals(cn.getClassName())
                    && ri.activityInfo.applicationInfo.packageName.equals(cn.getPackageName())) {
                return ri;
            }
        }
        return null;
    }
}
