/*
 * Handles clicks on the two category tabs and the online refresh button of a WallpaperBrowse. A
 * tab click switches categoryTabs to index 0 or 1. A refresh click first puts onlineListView into
 * its refresh state and then starts the refresh.
 */
package com.welviro.launcher.go.download;

import android.view.View;

import com.welviro.launcher.go.R;

final class CategoryClickListener implements View.OnClickListener {
    final WallpaperBrowse browse;

    CategoryClickListener(WallpaperBrowse browse) {
        this.browse = browse;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.theme_category_1:
                browse.categoryTabs.switchTo(0);
                break;
            case R.id.theme_category_2:
                browse.categoryTabs.switchTo(1);
                break;
            case R.id.theme_online_refresh_button:
                browse.onlineListView.prepareForRefresh();
                browse.onlineListView.refresh();
                break;
            default:
                break;
        }
    }
}
