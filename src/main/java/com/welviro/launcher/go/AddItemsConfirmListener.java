/*
 * Handles a pick in the add-items app grid when the pending drop target is the dockbar. It closes
 * the dialog, wraps the first selected app in a ShortcutInfo, adds it to the dockbar using the
 * launcher's insert mode, and then clears the picker's selection.
 */
package com.welviro.launcher.go;

import java.util.ArrayList;

import com.welviro.launcher.go.views.PickListener;

final class AddItemsConfirmListener implements PickListener {
    final AddItemsDialog dialog;

    AddItemsConfirmListener(AddItemsDialog parent){
        dialog = parent;
    }
    public final void onItemPicked() {
        // Acts only for dockbar targets. Workspace additions are confirmed through the OK button,
        // which AddItemsDialog adds only when the target is not the dockbar.
        if (dialog.launcher.dragInfo.inDockbar) {

            // The selection is still read after dismissal through the pickAppsView field, which
            // dismissDialog leaves in place.
            dialog.dismissDialog();
            final ArrayList<AppInfo> workspaceApps = dialog.pickAppsView
                    .getSelectedApps();
            // A null or empty selection returns before clearSelectedApps, so the picker state is
            // left as it was.
            if (workspaceApps == null || workspaceApps.size() == 0) {
                return;
            }
            DragInfo dragInfo = dialog.launcher.dragInfo;
            if (dragInfo != null) {
                if (!dragInfo.inDockbar) {
                    dragInfo.screen = dialog.launcher.workspace
                            .getCurrentScreen();
                    if (!Launcher.hasRoomAt(dialog.launcher, dragInfo)) {
                        return;
                    }

                    for (int i = 0; i < workspaceApps.size(); i++) {
                        final AppInfo workspaceApp = workspaceApps
                                .get(i);
                        final ShortcutInfo info = new ShortcutInfo(
                                workspaceApp);
                        dialog.launcher.workspace.prepareForAdd();
                        dialog.launcher.workspace.addShortcut(
                                info, dragInfo, dialog.launcher
                                .getInsertMode());
                    }
                } else {
                    // Only the first pick is used, since AddItemsDialog sets the dockbar picker to
                    // one item per page.
                    final AppInfo workspaceApp = workspaceApps
                            .get(0);
                    final ShortcutInfo info = new ShortcutInfo(
                            workspaceApp);
                    dialog.launcher.dockbar.addShortcut(
                            info, dragInfo, dialog.launcher
                            .getInsertMode());
                }

            }

            // Reset so that the next pick starts from an empty selection.
            dialog.pickAppsView.clearSelectedApps();
        }
    }
}
