/*
 * Builds and tracks the dialog that adds picked apps to the currently open folder. The number of
 * items the picker allows per page is sized to the room left in that folder. Cancel and OK go to
 * their own listeners. The show, cancel and dismiss callbacks keep launcher.dialogShowing in step
 * with the dialog.
 */
package com.welviro.launcher.go;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.welviro.launcher.go.views.DialogBuilder;
import com.welviro.launcher.go.views.PickAppsView;
import com.welviro.launcher.go.views.PopupDialog;

final class FolderAddDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {
    final Launcher launcher;
    PickAppsView pickAppsView;
    /**
     * Captured when the dialog is built, so the OK listener can reach the folder that was open at
     * that time.
     */
    Folder folder;
    FolderAddDialog(Launcher parent){
        launcher = parent;
    }
    /**
     * Removes managed dialog 6. Exceptions are swallowed because the cancel button and onDismiss
     * can both call this.
     */
    final void dismissDialog() {
        try {
            launcher.dialogShowing = false;
            launcher.removeDialog(6);
        } catch (final Exception ex) {
        }
    }
    final Dialog createDialog() {
        final DialogBuilder builder = new DialogBuilder(launcher);
        builder.setTitle(launcher.getString(R.string.menu_item_add_item_to_open_folder));
        pickAppsView = new PickAppsView(launcher);

        pickAppsView.setInitialPage(3);
        pickAppsView.setApps(launcher.apps);


        folder = launcher.workspace.getOpenFolder();
        int limit = 0;
        // With no open folder the limit stays 0.
        if (folder != null) {
            // room left in the open folder
            limit = FolderInfo.CAPACITY - folder.getItemCount();
        }
        Log.e("", "limit:" + limit);
        pickAppsView.setItemsPerPage(limit);
        builder.setView(pickAppsView);

        builder.setNegativeButton(launcher.getString(R.string.cancel_action), new FolderAddCancelClickListener(this));
        builder.setPositiveButton(launcher.getString(R.string.ok_action), new FolderAddOkClickListener(this));

        final PopupDialog dialog = builder.create();
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        // A toast only; the dialog is still returned even when the app list is empty.
        if (launcher.apps.size() == 0) {
            Toast.makeText(launcher, launcher.getText(R.string.app_start), Toast.LENGTH_LONG)
            .show();
        }

        return dialog;
    }

    /**
     * Cancel and dismiss both clear the flag and remove the managed dialog.
     */
    public final void onCancel(DialogInterface dialog2) {
        launcher.dialogShowing = false;
        dismissDialog();
    }

    public final void onDismiss(DialogInterface dialog2) {
        launcher.dialogShowing = false;
        dismissDialog();
    }

    /**
     * Marks the launcher as covered by a dialog while this one is visible.
     */
    public final void onShow(DialogInterface arg0) {
        launcher.dialogShowing = true;
    }
}
