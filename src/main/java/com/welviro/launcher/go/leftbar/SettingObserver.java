/*
 * Watches for content changes for the settings page. On each change it reads the current
 * brightness and posts it to the page's handler as message 1, so the update runs on that handler's
 * thread.
 */
package com.welviro.launcher.go.leftbar;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingObserver extends ContentObserver {
    final ContentSetting setting;

    SettingObserver(ContentSetting contentSetting, Handler handler) {
        super(handler);
        setting = contentSetting;
    }

    public final boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }
    
    public final void onChange(boolean selfChange) {
        int brightness = DeviceUtils.getBrightness(this.setting.context);
        this.setting.handler.obtainMessage(1, brightness).sendToTarget();
    }
}
