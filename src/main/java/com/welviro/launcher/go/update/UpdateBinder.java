/*
 * Binder returned by UpdateService.onBind; getService hands bound clients the service itself, so
 * they can call checkUpdate directly.
 */
package com.welviro.launcher.go.update;

import android.os.Binder;

public final class UpdateBinder extends Binder
{
    final UpdateService service;

    public UpdateBinder(UpdateService updateService)
    {
        super();

        service = updateService;
    }

    public final UpdateService getService()
    {
        return service;
    }
}
