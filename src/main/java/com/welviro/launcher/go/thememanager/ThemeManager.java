/*
 * Keeps the registry of installed theme packages and the current theme, and remembers the choice
 * in the "launcher" shared preferences. The constructor scans installed packages through
 * reloadThemes, then restores the saved package name, falling back to the host's own theme.
 * setCurrentTheme switches themes, saves the choice and notifies listeners. The onPackage
 * callbacks keep the registry in step with installs, updates and removals, and broadcast each
 * change.
 */
package com.welviro.launcher.go.thememanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ThemeManager {
    /**
     * Held while the theme map and name list are rebuilt or changed, and while switching themes.
     */
    private final Object lock = new Object();

    private ThemeResources defaultTheme;

    private ThemeResources currentTheme;

    /**
     * Maps package name to its ThemeResources. reloadThemes adds the host package first, mapped to
     * defaultTheme.
     */
    private HashMap themesByPackage;
    private ArrayList packageNames;
    private ArrayList listeners;
    private Context context;

    /**
     * Order matters: defaultTheme must exist before reloadThemes puts it in the map, and the map
     * must be filled before the saved name is looked up.
     */
    public ThemeManager(Context context) {
        this.context = context;

        themesByPackage = new HashMap();
        packageNames = new ArrayList();
        defaultTheme = new CurrentPackageTheme(context);
        listeners = new ArrayList();

        reloadThemes();
        SharedPreferences sp = this.context.getSharedPreferences("launcher",
                                                                 Context.MODE_PRIVATE);
        String host = this.context.getPackageName();
        String theme = sp.getString("current_theme_name", host);

        // A saved package that was removed, or is no longer a theme, is missing from the map, so
        // the host theme is used instead.
        if (!theme.equals(host)) {
            ThemeResources res = (ThemeResources) themesByPackage.get(theme);
            if (res != null) {
                currentTheme = res;
            } else {
                currentTheme = defaultTheme;
            }
        } else {
            currentTheme = defaultTheme;
        }
    }

    private void reloadThemes() {
        synchronized (lock) {
            if (!themesByPackage.isEmpty()) {
                themesByPackage.clear();
            }

            String defaultPackage = context.getPackageName();
            themesByPackage.put(defaultPackage, defaultTheme);
            packageNames.add(defaultPackage);

            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            ThemeResources theme;

            for (PackageInfo p : packages) {
                theme = createTheme(p.packageName);
                if (theme != null) {
                    themesByPackage.put(p.packageName, theme);
                    packageNames.add(p.packageName);
                }
            }
        }
    }

    /**
     * Picks the theme kind by package-name prefix, testing the prefixes in this order. A package
     * that matches none gets null, and every caller uses that null to skip it.
     */
    private ThemeResources createTheme(String packageName) {
        if (packageName.startsWith("go.launcherex.theme")) {
            return new LauncherExTheme(packageName, context);
        } else if (packageName.startsWith("com.tencent.qqlauncher.theme")) {
            return new TencentTheme(packageName, context);
        } else if (packageName.startsWith("com.welviro.launcher.go.theme")) {
             return new WelviroDefaultTheme(packageName, context);
         }
        return null;
    }

    /**
     * Sends on the same action WelviroThemeReceiver listens to, but with type "change", which that
     * receiver ignores.
     */
    private void broadcastThemeChange(String packageName) {
        Intent intent = new Intent("com.welviro.launcher.go.doremitheme");
        intent.putExtra("type", "change");
        intent.putExtra("pkgname", packageName);
        context.sendBroadcast(intent);
    }

    /**
     * An unknown name falls back to defaultTheme. Picking the theme that is already current does
     * nothing: nothing is saved and no callbacks run. The current theme is returned in either
     * case.
     */
    public final ThemeResources setCurrentTheme(String packageName) {
        synchronized (lock) {
            ThemeResources theme = (ThemeResources) themesByPackage.get(packageName);
            if (theme == null) {
                theme = defaultTheme;
            }
            if (!currentTheme.equals(theme)) {
                // Drops the old theme's cached Resources; its getters reload them on demand if it
                // is used again.
                currentTheme.resources = null;
                currentTheme = theme;

                SharedPreferences sp = context.getSharedPreferences("launcher",
                                                                         Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Stores the package the theme reads from, which the constructor restores on the
                // next start; commit writes it synchronously before listeners run.
                editor.putString("current_theme_name", theme.getThemePackage());
                editor.commit();

                // Listeners run on the calling thread while the lock is held.
                for (int i = 0; i < listeners.size(); ++i) {
                    ThemeChangeListener listener = (ThemeChangeListener) listeners.get(i);
                    if (listener != null) {
                        listener.onThemeChanged(currentTheme);
                    }
                }
            }
        }
        return currentTheme;
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and removals.
     */
    public final ArrayList getPackageNames() {
        return packageNames;
    }

    public final void addListener(ThemeChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final ThemeResources getCurrentTheme() {
        return currentTheme;
    }

    public final ThemeResources getTheme(String packageName) {
        return (ThemeResources) themesByPackage.get(packageName);
    }

    public final void removeListener(ThemeChangeListener listener) {
        listeners.remove(listener);
    }

    public final void onPackageAdded(String packageName) {
        synchronized (lock) {
            ThemeResources theme = createTheme(packageName);
            if (theme != null) {
                themesByPackage.put(packageName, theme);
                packageNames.add(packageName);
                broadcastThemeChange(packageName);
            }
        }
    }

    /**
     * Removes the entry and then recreates it, so an updated package gets a fresh ThemeResources
     * with no cached resources. If the package no longer matches a prefix, it simply drops out.
     */
    public final void onPackageChanged(String packageName) {
        synchronized (lock) {
            themesByPackage.remove(packageName);
            packageNames.remove(packageName);

            ThemeResources theme = createTheme(packageName);
            if (theme != null) {
                themesByPackage.put(packageName, theme);
                packageNames.add(packageName);
                broadcastThemeChange(packageName);
            }
        }
    }

    public final void onPackageRemoved(String packageName) {
        synchronized (lock) {
            themesByPackage.remove(packageName);
            packageNames.remove(packageName);
            broadcastThemeChange(packageName);
        }
    }
}
