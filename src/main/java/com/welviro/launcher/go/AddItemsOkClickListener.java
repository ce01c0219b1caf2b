/*
 * Confirms the add-items dialog. It reads the picked apps and, if the target is a workspace screen
 * with room, adds one shortcut per app to the current screen. For the dockbar it adds only the
 * first pick. The selection is cleared afterwards.
 */
package com.welviro.launcher.go;

import android.content.DialogInterface;

import java.util.ArrayList;

final class AddItemsOkClickListener implements DialogInterface.OnClickListener {
    final AddItemsDialog dialog;

    AddItemsOkClickListener(AddItemsDialog parent) {
        dialog = parent;
    }
    public final void onClick(DialogInterface dialog2, int which) {
        // Dismissed before adding, so the dialog is gone even when an early return follows.
        dialog.dismissDialog();

        final ArrayList<AppInfo> workspaceApps = dialog.pickAppsView
                .getSelectedApps();
        // With nothing picked there is nothing to add, and the selection is left untouched.
        if (workspaceApps == null || workspaceApps.size() == 0) {
            return;
        }
        DragInfo curDragInfo = dialog.launcher.dragInfo;
        if (curDragInfo != null) {
            if (!curDragInfo.inDockbar) {
                // The target screen is always the one currently shown, whatever screen dragInfo
                // held before.
                curDragInfo.screen = dialog.launcher.workspace
                        .getCurrentScreen();
                // If the screen is full, nothing is added and the selection is kept.
                if (!Launcher.hasRoomAt(dialog.launcher,
                        curDragInfo)) {
                    return;
                }
                for (int i = 0; i < workspaceApps.size(); i++) {
                    final AppInfo curApp = workspaceApps
                            .get(i);
                    final ShortcutInfo shortcut = new ShortcutInfo(
                            curApp);
                    // Called before each addShortcut, so each of the picked apps goes through the
                    // same preparation.
                    dialog.launcher.workspace.prepareForAdd();
                    dialog.launcher.workspace.addShortcut(shortcut,
                            curDragInfo, dialog.launcher.getInsertMode());
                }
            } else {
                // A dockbar drop takes only the first selected app.
                final AppInfo curApp = workspaceApps.get(0);
                final ShortcutInfo shortcut = new ShortcutInfo(curApp);
                dialog.launcher.dockbar.addShortcut(shortcut,
                        curDragInfo, dialog.launcher.getInsertMode());
            }
        }
        dialog.pickAppsView.clearSelectedApps();
    }
}
