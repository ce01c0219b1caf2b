/*
 * Finishes the Activity that delivers each broadcast; the cast requires the receiver to be
 * registered from an Activity context.
 */
package com.welviro.launcher.go;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {
    final Launcher launcher;

    FinishReceiver(Launcher parent) {
        launcher = parent;
    }
    public final void onReceive(Context context, Intent intent){
        ((Activity)context).finish();
    }
}
