/*
 * Handles a package event. Each package goes through the apps list and the theme manager. The apps
 * list's added, modified and removed lists are then copied and emptied, and the copies are posted
 * to the UI thread for the model's callbacks. The task reads the model's fields directly, so the
 * model must have set them before the task runs.
 */
package com.welviro.launcher.go;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import com.welviro.launcher.go.thememanager.ThemeManager;

/**
 * Brings the apps list, the icon cache and the themes up to date for packages that were added (op
 * 1), changed (2), removed (3) or became unavailable (4), and tells the Callbacks on the UI thread.
 */
final class PackageChangeTask implements Runnable {
    private final LauncherModel model;
    private final int op;
    private final String[] packages;

    PackageChangeTask(LauncherModel model, int op, String[] packages) {
        this.model = model;
        this.op = op;
        this.packages = packages;
    }

    @Override
    public void run() {
        // A null package array does nothing, and the apps list's pending changes stay for a later
        // run.
        if (packages == null) {
            return;
        }
        Context context = model.application;
        AppsList apps = model.appsList;
        ThemeManager themes = model.themeConfig;
        for (String pkg : packages) {
            switch (op) {
                case 1:
                    apps.addPackage(context, pkg);
                    themes.onPackageAdded(pkg);
                    break;
                case 2:
                    apps.updatePackage(context, pkg);
                    themes.onPackageChanged(pkg);
                    break;
                case 3:
                // Unavailable packages go through the same removal as removed ones; only the
                // callback chosen later differs.
                case 4:
                    apps.removePackage(pkg);
                    themes.onPackageRemoved(pkg);
                    break;
            }
        }
        // Copies are needed because the lists are cleared right away, while the posted runnable
        // reads them later on another thread.
        final ArrayList added = new ArrayList(apps.added);
        final ArrayList modified = new ArrayList(apps.modified);
        final ArrayList removed = new ArrayList(apps.removed);
        apps.added.clear();
        apps.modified.clear();
        apps.removed.clear();

        // When model.callbacks or its referent is null, nothing is posted, and the lists, already
        // cleared, are dropped.
        final Callbacks callbacks = model.callbacks == null ? null : (Callbacks) model.callbacks.get();
        if (callbacks == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Empty lists are skipped, so a callback is called only when there is something to
                // bind.
                if (!added.isEmpty()) {
                    callbacks.bindAppsAdded(added);
                }
                if (!modified.isEmpty()) {
                    callbacks.bindAppsUpdated(modified);
                }
                if (!removed.isEmpty()) {
                    if (op == 4) {
                        callbacks.bindAppsUnavailable(removed);
                    } else {
                        callbacks.bindAppsRemoved(removed);
                    }
                }
            }
        });
    }
}
