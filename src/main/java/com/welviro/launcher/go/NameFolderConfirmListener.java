/*
 * On a pick in the name-folder dialog with a dockbar target, it closes the dialog and creates a
 * folder from the picked apps. The folder is named from the text field, or from its hint if the
 * field is empty.
 */
package com.welviro.launcher.go;

import java.util.ArrayList;

import com.welviro.launcher.go.views.PickListener;

final class NameFolderConfirmListener implements PickListener {
    final NameFolderDialog dialog;

    NameFolderConfirmListener(NameFolderDialog parent){
        dialog = parent;
    }
    public final void onItemPicked() {
        // Only dockbar targets are completed on pick; other targets wait for OK.
        if (dialog.launcher.dragInfo.inDockbar) {
            dialog.dismissDialog();
            final ArrayList<AppInfo> workspaceApps = dialog.pickAppsView
                    .getSelectedApps();
            if (workspaceApps == null || workspaceApps.size() == 0) {
                return;
            }

            String name = dialog.edittext.getText().toString();
            // An empty name falls back to the hint shown in the field.
            if (name == null || name.length() == 0) {
                name = dialog.edittext.getHint().toString();
            }
            Launcher.createFolder(dialog.launcher,
                    name, workspaceApps);
            dialog.pickAppsView.clearSelectedApps();
        }
    }
}
