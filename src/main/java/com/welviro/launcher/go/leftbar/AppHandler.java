/*
 * Handles message code 1 by applying the ContentApp's pending app list and then reloading its
 * items, on the thread that owns this handler.
 */
package com.welviro.launcher.go.leftbar;

import android.os.Handler;
import android.os.Message;

final class AppHandler extends Handler {
    final ContentApp app;

    AppHandler(ContentApp contentApp) {
        app = contentApp;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            app.updateApps(app.pendingApps);
            ContentApp.reloadItems(app);
            break;
        }
    }
}
