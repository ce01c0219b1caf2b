/*
 * Binds the launcher to the update service. When connected, it stores the service and starts an
 * update check. When disconnected, it drops the reference.
 */
package com.welviro.launcher.go;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welviro.launcher.go.update.UpdateBinder;

final class UpdateServiceConnection implements ServiceConnection {
    final Launcher launcher;

    UpdateServiceConnection(Launcher parent) {
        launcher = parent;
    }
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The cast requires the binder to be an UpdateBinder, which holds only when the service is
        // bound in-process.
        launcher.updateService = ((UpdateBinder)service).getService();
        launcher.updateService.checkUpdate(1);
    }

    public final void onServiceDisconnected(ComponentName classname) {

        // Cleared so that later code does not call a service that is gone.
        launcher.updateService = null;
    }
}
