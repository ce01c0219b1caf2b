/*
 * Forwards every change reported for the observed content to Launcher.onFavoritesChanged, on the
 * thread whose Handler is created in the constructor.
 */
package com.welviro.launcher.go;

import android.database.ContentObserver;
import android.os.Handler;

final class ChangeObserver extends ContentObserver {
    final Launcher launcher;
    public ChangeObserver(Launcher parent){
        super(new Handler());
        launcher = parent;
    }
    public final void onChange(boolean selfChange) {
        Launcher.onFavoritesChanged(launcher);
    }
}
