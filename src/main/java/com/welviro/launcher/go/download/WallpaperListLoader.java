/*
 * Loads wallpaper lists for WallpaperBrowse off the UI thread and appends them to the screen's
 * lists. Mode 2 fetches online wallpapers through the screen's ThemeDataSource, checking the
 * network only until the screen is marked initialized. Other modes read the saved wallpaper files.
 * onPostExecute appends to onlineItems or localItems, notifies the matching adapter and, in online
 * mode, ends the list's refresh.
 */
package com.welviro.launcher.go.download;

import android.os.AsyncTask;
import android.widget.Toast;

import com.welviro.launcher.go.R;

import java.io.File;
import java.util.ArrayList;

final class WallpaperListLoader extends AsyncTask {
    final WallpaperBrowse browse;
    private int mode;

    public WallpaperListLoader(WallpaperBrowse browse, int mode) {
        this.browse = browse;
        this.mode = mode;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ArrayList items = null;
        // Mode 2 loads online wallpapers, any other mode the local files
        if (this.mode == 2) {
            // The network check and data source setup run only until markOnlineInitialized is
            // called. Later loads skip them even if the network has since dropped.
            if (!this.browse.onlineInitialized) {
                if (!ThemeDataSource.isNetworkAvailable(this.browse)) {
                    this.browse.runOnUiThread(new ShowNetworkErrorRunnable(this));
                    // Returning null here makes onPostExecute show the poor-network toast.
                    return items;
                }
                if (this.browse.dataSource == null) {
                    this.browse.dataSource = new ThemeDataSource();
                }
                WallpaperBrowse.markOnlineInitialized(this.browse);
                this.browse.runOnUiThread(new HideNetworkErrorRunnable(this));
            }
            items = this.browse.dataSource.getWallpapers();
        } else {
            items = new ArrayList();
            WallpaperBrowse.makeWallpaperDir();
            File[] files = WallpaperBrowse.listSavedWallpapers();
            if (files != null) {
                int i = 0;
                int j = files.length;
                while (i < j) {
                    File file = files[i];
                    ItemInfo info = this.browse.itemReader.readItemInfo(file.getAbsolutePath());
                    if (info != null) {
                        items.add(info);
                    } else {
                        // A file whose ItemInfo cannot be read is deleted from storage, not just
                        // skipped.
                        file.delete();
                    }
                    i++;
                }
            }
        }
        return items;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList<ItemInfo> info = (ArrayList<ItemInfo>) result;
        if (this.mode == 2) {
            if (info == null) {
                Toast.makeText(this.browse, R.string.current_network_poor, Toast.LENGTH_SHORT).show();
            } else if (info.size() > 0) {
                this.browse.onlineItems.addAll(info);
                this.browse.onlineAdapter.notifyDataSetChanged();
            } else if (info.size() == 0) {
                Toast.makeText(this.browse, R.string.pull_to_lastitem, Toast.LENGTH_SHORT).show();
            }
            this.browse.onlineListView.onRefreshComplete();
        } else {
            // The local result is always a new list, so it is never null here. Results are
            // appended rather than replacing items, so a second local load adds every file again.
            this.browse.localItems.addAll(info);
            this.browse.localAdapter.notifyDataSetChanged();
        }
        super.onPostExecute(info);
    }
}
