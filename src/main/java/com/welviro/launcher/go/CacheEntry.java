package com.welviro.launcher.go;

import android.graphics.Bitmap;

/**
 * The entry of a component -&gt; icon mapping.
 */
final class CacheEntry {

    /** The icon. */
    public Bitmap icon;

    /** The title of the application. */
    public String title;

    /** The rendered label of the application. */
    public Bitmap labelIcon;

    /**
     * Instantiates a new cache entry.
     */
    CacheEntry() {
    }
}
