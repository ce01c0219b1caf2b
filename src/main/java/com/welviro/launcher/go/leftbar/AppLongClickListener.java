/*
 * Starts dragging an app icon on long press, using the ContentApp as the drag source.
 */
package com.welviro.launcher.go.leftbar;

import android.view.View;

import com.welviro.launcher.go.DragController;
import com.welviro.launcher.go.ShortcutInfo;

final class AppLongClickListener implements View.OnLongClickListener {
    final ContentApp app;

    AppLongClickListener(ContentApp contentApp) {
        app = contentApp;
    }

    public final boolean onLongClick(View v) {
        if (app.dragController != null) {
            ShortcutInfo s = (ShortcutInfo)v.getTag();
            app.dragItem = s;
            app.dragView = v;
            // The drag state is taken from the pressed view's ShortcutInfo tag. The list position
            // is stored twice, so originalIndex still holds the start position when dragIndex is
            // changed.
            app.dragIndex = app.items.indexOf(s);
            app.originalIndex = app.dragIndex;
            app.dragController.startDrag(v, app, s,
                    DragController.SOURCE_APP_LIST);
            app.invalidate();
        }
        
        // Returns false even after a drag starts, so the long click is not reported as consumed.
        return false;
    }
}
