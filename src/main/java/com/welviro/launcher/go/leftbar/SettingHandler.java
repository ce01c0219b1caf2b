/*
 * Handles message code 1 by unboxing the brightness carried in obj and passing it, with the
 * setting page, to ContentSetting.updateSetting on the handler's thread.
 */
package com.welviro.launcher.go.leftbar;

import android.os.Handler;
import android.os.Message;

final class SettingHandler extends Handler {
    final ContentSetting setting;

    SettingHandler(ContentSetting contentSetting) {
        setting = contentSetting;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            int brightness = (Integer)msg.obj;
            ContentSetting.updateSetting(setting, brightness);
            break;
        }
    }
}
