/*
 * Handles keys on the sort popup so that MENU and BACK close it.
 */
package com.welviro.launcher.go;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the sort popup on MENU or BACK.
 */
final class PopupKeyListener implements View.OnKeyListener {
    final AllAppsIpcs drawer;

    PopupKeyListener(AllAppsIpcs drawer) {
        this.drawer = drawer;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            // Both the down and the up are consumed, so nothing else acts on these keys, but the
            // popup is hidden only on the up, once per press.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                drawer.hidePopup();
            }
            return true;
        }
        // Other keys are left to the normal handling.
        return false;
    }
}
