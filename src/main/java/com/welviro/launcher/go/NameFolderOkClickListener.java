package com.welviro.launcher.go;

import android.content.DialogInterface;

import java.util.ArrayList;

final class NameFolderOkClickListener implements DialogInterface.OnClickListener {
    final NameFolderDialog dialog;

    NameFolderOkClickListener(NameFolderDialog parent){
        dialog = parent;
    }
    public final void onClick(DialogInterface dialog2, int id) {
        dialog.dismissDialog();
        final ArrayList<AppInfo> workspaceApps = dialog.pickAppsView
                .getSelectedApps();
        // Nothing picked: no folder is made and the typed name is discarded.
        if (workspaceApps == null || workspaceApps.size() == 0) {
            return;
        }
        String f = dialog.edittext.getText().toString();
        if (f == null || f.length() == 0) {
            // Empty text falls back to the hint, which must therefore be set.
            f = dialog.edittext.getHint().toString();
        }
        Launcher.createFolder(dialog.launcher,
                f, workspaceApps);
        dialog.pickAppsView.clearSelectedApps();
    }
}
