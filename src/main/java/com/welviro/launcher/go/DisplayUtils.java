/*
 * Builds a new ContainerItemInfo on every call, so each drag gets its own object and placing one
 * leaves the next untouched.
 */
package com.welviro.launcher.go;

/**
 * What the left bar's widget list hands to a drag to the desktop.
 */
public final class DisplayUtils {
    /** A new weather clock custom widget (itemType 5, appWidgetId 3), four cells by one. */
    public static ContainerItemInfo getDisplayInfo() {
        // The item carries no cell position; the drop decides where it goes.
        ContainerItemInfo info = new ContainerItemInfo();
        info.itemType = 5;
        info.appWidgetId = 3;
        info.spanX = 4;
        info.spanY = 1;
        return info;
    }
}
