/*
 * ThemeManager calls this with the newly chosen theme after each actual switch.
 */
package com.welviro.launcher.go.thememanager;

public interface ThemeChangeListener {
    void onThemeChanged(ThemeResources resources);
}
