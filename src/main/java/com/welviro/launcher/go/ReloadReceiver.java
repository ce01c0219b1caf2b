/*
 * On broadcast, refreshes the launcher and, if present, its drawer, then reloads the launcher.
 */
package com.welviro.launcher.go;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReloadReceiver extends BroadcastReceiver {
    final Launcher launcher;
    ReloadReceiver(Launcher parent){
        super();
        launcher = parent;
    }
    public final void onReceive(Context context, Intent intent) {
        launcher.refresh();
        // The drawer can be null here, so its refresh is skipped in that case.
        if(launcher.drawer!=null){
        	launcher.drawer.refresh();
        }
        launcher.reload();
    }

}
