/*
 * Closes the add-items dialog when its cancel button is pressed, by calling back into the owning
 * AddItemsDialog's dismiss routine.
 */
package com.welviro.launcher.go;

import android.content.DialogInterface;

final class AddItemsCancelClickListener implements DialogInterface.OnClickListener {
    final AddItemsDialog dialog;

    AddItemsCancelClickListener(AddItemsDialog parent){
        dialog = parent;
    }
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismissDialog();
    }
}
