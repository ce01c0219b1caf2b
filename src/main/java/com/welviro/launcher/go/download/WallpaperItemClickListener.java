/*
 * Opens WallpaperPreview for the tapped local wallpaper, passing its ItemInfo and type 1. The list
 * position is used as the request code, so the result comes back tagged with that position.
 */
package com.welviro.launcher.go.download;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
    final WallpaperBrowse browse;

    WallpaperItemClickListener(WallpaperBrowse wallpaperBrowse) {
        this.browse = wallpaperBrowse;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("pacel", browse.localItems.get(position));
        intent.putExtra("type", 1);
        intent.setClass(browse, WallpaperPreview.class);
        browse.startActivityForResult(intent, position);
    }
}
