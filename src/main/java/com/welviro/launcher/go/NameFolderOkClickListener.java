/*
 * On OK it closes the name-folder dialog and creates a folder from the picked apps, named by the
 * text field or its hint. The selection is then cleared.
 */
package com.welviro.launcher.go;

import android.content.DialogInterface;

import java.util.ArrayList;

final class NameFolderOkClickListener implements DialogInterface.OnClickListener {
    final NameFolderDialog dialog;

    NameFolderOkClickListener(NameFolderDialog parent){
        dialog = parent;
    }
    public final void onClick(DialogInterface dialog2, int id) {
        // Dismissed first, so the dialog closes even if nothing was picked.
        dialog.dismissDialog();
        final ArrayList<AppInfo> workspaceApps = dialog.pickAppsView
                .getSelectedApps();
        if (workspaceApps == null || workspaceApps.size() == 0) {
            return;
        }
        String name = dialog.edittext.getText().toString();
        // An empty name falls back to the field's hint.
        if (name == null || name.length() == 0) {
            name = dialog.edittext.getHint().toString();
        }
        Launcher.createFolder(dialog.launcher,
                name, workspaceApps);
        dialog.pickAppsView.clearSelectedApps();
    }
}
