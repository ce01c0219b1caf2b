/*
 * Handles a tap on a row of the sort popup.
 */
package com.welviro.launcher.go;

import android.view.View;

/**
 * The rows of the sort popup: sorts the drawer by name or by install time, then closes the popup.
 */
final class SortClickListener implements View.OnClickListener {
    final AllAppsIpcs drawer;

    SortClickListener(AllAppsIpcs drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onClick(View v) {
        // Any view other than the install-time row sorts by name, and the popup is hidden after
        // either sort.
        if (v.getId() == R.id.allapp_popup_item_sorttime) {
            drawer.sortByInstallTime();
        } else {
            drawer.sortByName();
        }
        drawer.hidePopup();
    }
}
