/*
 * Builds the content uris of LauncherProvider's favorites table; the notify parameter in each
 * decides whether a write through it notifies observers.
 */
package com.welviro.launcher.go;

import android.net.Uri;

/**
 * The addresses of the favorites table of LauncherProvider.
 */
public final class LauncherSettings {
    public static final String AUTHORITY = "com.welviro.launcher.go.settings";

    /** The favorites; a change through it is told to the observers. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");

    /** The favorites; a change through it is not told. */
    public static final Uri CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://" + AUTHORITY + "/favorites?notify=false");

    private LauncherSettings() {
    }

    /** One row of the favorites, by its _id. */
    public static Uri getContentUri(long id) {
        // Always notify=false, so a write through this uri is silent; for example, id 7 gives
        // .../favorites/7?notify=false, which the provider reads as row 7.
        return Uri.parse("content://" + AUTHORITY + "/favorites/" + id + "?notify=false");
    }
}
