/*
 * Handles the OK button of FolderAddDialog: it dismisses the dialog, turns each picked app into a
 * shortcut in the dialog's folder and clears the picker.
 */
package com.welviro.launcher.go;

import android.content.DialogInterface;

import java.util.ArrayList;

final class FolderAddOkClickListener implements DialogInterface.OnClickListener {
    final FolderAddDialog dialog;

    FolderAddOkClickListener(FolderAddDialog parent) {
        dialog = parent;
    }

    /**
     * Adds the picked apps to the folder that was open when the dialog was built, and saves them.
     */
    public final void onClick(DialogInterface dialog2, int which) {
        // Dismissed first, so the dialog closes even when nothing was picked or there is no
        // folder.
        dialog.dismissDialog();
        final ArrayList<AppInfo> folderApps = dialog.pickAppsView.getSelectedApps();
        if (folderApps == null || folderApps.size() == 0 || dialog.folder == null) {
            return;
        }
        for (int i = 0; i < folderApps.size(); i++) {
            // Folder.addShortcut skips items once the folder has no room, so picks beyond that
            // point are lost without notice.
            dialog.folder.addShortcut(new ShortcutInfo(folderApps.get(i)));
        }
        // Cleared only after adding; an early return above leaves the selection as it was.
        dialog.pickAppsView.clearSelectedApps();
    }
}
