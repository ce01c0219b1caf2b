/*
 * Takes over WallpaperManager.setBitmap in the tests and stores a copy of each bitmap set, in a
 * static field that the test thread polls. reset and await go together: reset before the action
 * that sets a wallpaper, await after it.
 */
package com.welviro.launcher.go.download;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's wallpaper service for the tests: keeps a copy of the image last set (the code
 * recycles its own). Robolectric's own shadow of WallpaperManager fails to load on SDK 35: it names
 * android.app.wallpaper.WallpaperDescription, which that SDK lacks.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    /**
     * volatile because setBitmap may run on another thread than the polling test, and the test
     * must see the write without a lock.
     */
    static volatile Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        return 1;
    }

    /** Forgets the image last set: a sandbox is shared by test classes, and Robolectric resets its own shadows only. */
    static void reset() {
        wallpaper = null;
    }

    /** The wallpaper, once the thread that sets it is done. */
    static Bitmap await() throws InterruptedException {
        // Waits at most 500 × 20 ms, 10 s, and returns null if nothing was set by then.
        for (int i = 0; i < 500 && wallpaper == null; i++) {
            Thread.sleep(20);
        }
        return wallpaper;
    }
}
