/*
 * Builds the launcher's shared objects once per process and registers the model as the receiver of
 * package broadcasts. Other code reaches these objects through the static instance and the
 * getters, so they exist only after onCreate has run.
 */
package com.welviro.launcher.go;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.welviro.launcher.go.thememanager.ThemeManager;

/**
 * The application: holds the theme manager, the icon cache and the model, and registers the model
 * for the package broadcasts.
 */
public class LauncherApplication extends Application {
    public static LauncherApplication instance;

    private ThemeManager themeManager;
    private IconCache iconCache;
    private LauncherModel model;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that code reading the static instance during the constructors below
        // already finds the application.
        instance = this;
        themeManager = new ThemeManager(this);
        // The icon cache is made before the model because the model is given it.
        iconCache = new IconCache(this);
        model = new LauncherModel(this, iconCache);

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(model, filter);
        // A second filter is needed because the external-applications broadcasts carry no data
        // uri, so they would not match the filter above with its "package" scheme.
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        registerReceiver(model, filter);
    }

    public ThemeManager getThemeManager() {
        return themeManager;
    }

    public LauncherModel getModel() {
        return model;
    }

    public IconCache getIconCache() {
        return iconCache;
    }
}
