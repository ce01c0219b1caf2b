/*
 * On a theme change, it passes the new theme to the dockbar and then the drawer, so both redraw
 * with its resources.
 */
package com.welviro.launcher.go;

import android.util.Log;

import com.welviro.launcher.go.thememanager.ThemeChangeListener;
import com.welviro.launcher.go.thememanager.ThemeResources;

final class ThemeUpdateCallback implements ThemeChangeListener {
    final Launcher launcher;

    ThemeUpdateCallback(Launcher parent) {
        launcher = parent;
    }
    public final void onThemeChanged(final ThemeResources currentTheme) {
        Log.i("Launcher", "ThemeManager.Callback update");
        launcher.dockbar.applyTheme(currentTheme);
        launcher.drawer.applyTheme(currentTheme);
    }
}
