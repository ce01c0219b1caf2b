/*
 * Clears the icon cache and then has the model reload everything for the launcher.
 */
package com.welviro.launcher.go;

final class ReloadRunnable implements Runnable {
    final Launcher launcher;

    ReloadRunnable(Launcher parent) {
        launcher = parent;
    }
    public final void run() {
        // Cleared first so that the reload rebuilds icons instead of reusing cached bitmaps.
        launcher.iconCache.clear();
        launcher.model.reloadAll(launcher);
    }
}
