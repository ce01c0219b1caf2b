/*
 * Handles taps on the drawer's footer buttons, choosing the action by view id.
 */
package com.welviro.launcher.go;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The drawer's footer: home closes the drawer, option shows or hides the sort popup, manager opens
 * the system's list of installed apps.
 */
final class ToolbarClickListener implements View.OnClickListener {
    final AllAppsIpcs drawer;

    ToolbarClickListener(AllAppsIpcs drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.all_apps_2d_home) {
            drawer.launcher.closeAllApps();
        } else if (id == R.id.all_apps_2d_option) {
            drawer.togglePopup();
        } else if (id == R.id.all_apps_2d_manager) {
            // The new-task flag lets the activity start from a context that is not an Activity,
            // which Android requires; an id matching none of the three buttons does nothing.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            drawer.getContext().startActivity(intent);
        }
    }
}
