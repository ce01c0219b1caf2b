/*
 * Closes the add-to-folder dialog when its cancel button is pressed, through FolderAddDialog's
 * dismiss routine.
 */
package com.welviro.launcher.go;

import android.content.DialogInterface;

final class FolderAddCancelClickListener implements DialogInterface.OnClickListener {
    final FolderAddDialog dialog;

    FolderAddCancelClickListener(FolderAddDialog parent) {
        dialog = parent;
    }
    public final void onClick(DialogInterface dialog2, int which) {
        dialog.dismissDialog();
    }
}
