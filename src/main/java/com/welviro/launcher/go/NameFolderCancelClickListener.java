/*
 * Closes the name-folder dialog when its cancel button is pressed, through NameFolderDialog's
 * dismiss routine.
 */
package com.welviro.launcher.go;

import android.content.DialogInterface;

final class NameFolderCancelClickListener implements DialogInterface.OnClickListener {
    final NameFolderDialog dialog;

    NameFolderCancelClickListener(NameFolderDialog parent) {
        dialog = parent;
    }
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismissDialog();
    }
}
