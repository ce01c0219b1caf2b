/*
 * Builds the create-folder dialog, which has a name field above an app picker. The name field uses
 * a CJK-aware length filter. The folder can be created on a pick through NameFolderConfirmListener
 * or on OK through NameFolderOkClickListener, and both read edittext and pickAppsView after
 * dismissal. The show, cancel and dismiss callbacks keep launcher.dialogShowing in step with the
 * dialog.
 */
package com.welviro.launcher.go;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.welviro.launcher.go.views.DialogBuilder;
import com.welviro.launcher.go.views.PickAppsView;
import com.welviro.launcher.go.views.PopupDialog;

final class NameFolderDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {

    final Launcher launcher;
    PickAppsView pickAppsView;
    /**
     * Recreated from the layout on each createDialog, and read by the listeners for the folder
     * name.
     */
    EditText edittext;
    private InputFilter cjklengthFilter;

    NameFolderDialog(Launcher parent){
        launcher = parent;
        // One filter per NameFolderDialog, reused across createDialog calls, so its lazily made
        // toast is shared too.
        cjklengthFilter = new CjkLengthFilter(this);
    }
    final void dismissDialog() {
        try {
            launcher.dialogShowing = false;
            // Removes managed dialog 5. Exceptions are swallowed because both a button and
            // onDismiss call this.
            launcher.removeDialog(5);
        } catch (final Exception ex) {
        }
    }
    final Dialog createDialog() {
        final DialogBuilder builder = new DialogBuilder(launcher);
        pickAppsView = new PickAppsView(launcher);
        pickAppsView.setInitialPage(2);
        pickAppsView.setApps(launcher.apps);

        final LayoutInflater inflater = (LayoutInflater) launcher.getBaseContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.folder_edittext, null);
        edittext = (EditText) view;
        // Keeps the layout's input type and adds no-suggestions and word capitalisation.
        edittext.setInputType(edittext.getInputType()
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // setFilters replaces any filters set by the layout, so the CJK filter alone limits the
        // length.
        edittext.setFilters(new InputFilter[]{cjklengthFilter});


        // The name field sits in the header, above the picker that setView places below it.
        builder.setHeaderView(edittext);
        builder.setView(pickAppsView);
        pickAppsView.setListener(new NameFolderConfirmListener(this));

        builder.setNegativeButton(launcher.getString(R.string.cancel_action), new NameFolderCancelClickListener(this));
        builder.setPositiveButton(launcher.getString(R.string.ok_action), new NameFolderOkClickListener(this));
        final PopupDialog dialog = builder.create();
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);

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
