/*
 * Builds and tracks the add-items dialog, an app picker whose confirm path depends on the
 * launcher's current dragInfo target. For the workspace it sizes the picker to the free cells of
 * the current screen and confirms through an OK button. For the dockbar it allows one item, which
 * is confirmed on pick. Its show, cancel and dismiss callbacks keep launcher.dialogShowing in step
 * with what is on screen.
 */
package com.welviro.launcher.go;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.welviro.launcher.go.views.DialogBuilder;
import com.welviro.launcher.go.views.PickAppsView;
import com.welviro.launcher.go.views.PopupDialog;

final class AddItemsDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {
    final Launcher launcher;
    /**
     * Recreated on each createDialog and read by the listeners after the dialog is dismissed.
     */
    PickAppsView pickAppsView;
    AddItemsDialog(Launcher parent){
        launcher = parent;
    }
    /**
     * Clears the flag and removes managed dialog 4 from the activity. Exceptions are swallowed
     * because this runs from a button and then again from onDismiss.
     */
    final void dismissDialog() {
        try {
            launcher.dialogShowing = false;
            launcher.removeDialog(4);
        } catch (final Exception ex) {
        }
    }
    final Dialog createDialog() {
        final DialogBuilder builder = new DialogBuilder(launcher);
        builder.setTitle(launcher.getString(R.string.menu_item_add_item));
        pickAppsView = new PickAppsView(launcher);
        pickAppsView.setInitialPage(1);
        pickAppsView.setApps(launcher.apps);
        if (!launcher.dragInfo.inDockbar) {
            // Free cells are the false entries; for example, 16 cells with 5 occupied give 11
            // items per page.
            final boolean[] occupiedCells = ((CellLayout) launcher.workspace
                    .getChildAt(launcher.workspace.getCurrentScreen())).getOccupiedCells();
            int count=0;
            for (int i = 0; i < occupiedCells.length; i++) {
                if (!occupiedCells[i]) {
                    count++;
                }
            }
            pickAppsView.setItemsPerPage(count);
        } else {
            pickAppsView.setItemsPerPage(1);
        }
        builder.setView(pickAppsView);
        pickAppsView.setListener(new AddItemsConfirmListener(this));

        builder.setNegativeButton(launcher.getString(R.string.cancel_action), new AddItemsCancelClickListener(this));
        // Without an OK button, a dockbar pick is completed by AddItemsConfirmListener alone.
        if(!launcher.dragInfo.inDockbar){
            builder.setPositiveButton(launcher.getString(R.string.ok_action), new AddItemsOkClickListener(this));
        }
        final PopupDialog dialog = builder.create();
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        // The dialog is still returned with no apps; the toast only tells the user the app list is
        // empty.
        if (launcher.apps.size() == 0) {
            Toast.makeText(launcher,
                    launcher.getText(
                    R.string.app_start),
                    Toast.LENGTH_LONG)
                    .show();
        }
        return dialog;
    }

    /**
     * Back-key cancel takes the same path as dismissal, so the managed dialog is removed either
     * way.
     */
    public final void onCancel(DialogInterface dialog) {
        launcher.dialogShowing = false;
        dismissDialog();
    }

    public final void onDismiss(DialogInterface dialog) {
        launcher.dialogShowing = false;
        dismissDialog();
    }

    /**
     * Set on show so the launcher knows a dialog is covering it.
     */
    public final void onShow(DialogInterface arg0) {
        launcher.dialogShowing = true;
    }
}
