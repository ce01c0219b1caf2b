/*
 * Builds the two-page wallpaper screen on the theme browser's layout: saved wallpapers on page 0
 * and server wallpapers on page 1, each list owned here and bound to its adapter. A
 * DownloadReceiverManager registered at creation passes download status changes to both adapters
 * until onDestroy. A WallpaperListLoader with argument 1 starts at creation and again when a
 * preview returns without applying, and the online page loads when it is first shown empty. The
 * static helpers let the loader mark the first online load, create the download folder and list
 * its files.
 */
package com.welviro.launcher.go.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.welviro.launcher.go.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The wallpaper browser: the wallpapers saved in the download folder (a tap opens the preview) and
 * the theme server's wallpapers, a page per refresh, each to download, apply or preview.
 */
public class WallpaperBrowse extends Activity implements PositionListener {
    CategorySwitcher categoryTabs;
    PullToRefreshListView onlineListView;
    ArrayList<ItemInfo> localItems = new ArrayList<ItemInfo>();
    ArrayList onlineItems = new ArrayList();
    BaseAdapter onlineAdapter;
    BaseAdapter localAdapter;
    boolean onlineInitialized;
    ThemeDataSource dataSource;
    View networkErrorView;
    DownloadRegistry itemReader;
    /**
     * Lives as long as the activity; register in onCreate is paired with unregister in onDestroy.
     */
    private DownloadReceiverManager receiverManager = new DownloadReceiverManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_browse);
        View.OnClickListener listener = new CategoryClickListener(this);
        findViewById(R.id.theme_category_1).setOnClickListener(listener);
        findViewById(R.id.theme_category_2).setOnClickListener(listener);
        findViewById(R.id.theme_online_refresh_button).setOnClickListener(listener);

        itemReader = new DownloadRegistry(this);
        ListView localList = (ListView) findViewById(R.id.browse_local_list);
        LocalWallpaperAdapter localWallpapers = new LocalWallpaperAdapter(this, localItems);
        localAdapter = localWallpapers;
        localList.setAdapter(localAdapter);
        localList.setOnItemClickListener(new WallpaperItemClickListener(this));
        onlineListView = (PullToRefreshListView) findViewById(R.id.browse_online_list);
        OnlineWallpaperAdapter onlineWallpapers = new OnlineWallpaperAdapter(this, onlineItems);
        onlineAdapter = onlineWallpapers;
        onlineListView.setAdapter(onlineAdapter);
        onlineListView.setOnRefreshListener(new OnlineRefreshListener(this));
        networkErrorView = findViewById(R.id.browse_network_hint);
        categoryTabs = (CategorySwitcher) findViewById(R.id.browse_switcher);
        categoryTabs.setPositionListener(this);

        receiverManager.register(this);
        // Both adapters receive every download status change, so the online buttons and the local
        // list can each react to a finished download.
        receiverManager.addListener(onlineWallpapers);
        receiverManager.addListener(localWallpapers);
        new WallpaperListLoader(this, 1).execute();
        categoryTabs.switchTo(0);
    }

    /** Marks the tab of the page shown; the online page loads its first page when first shown. */
    @Override
    public void onPositionChanged(int position) {
        findViewById(R.id.theme_category_1).setSelected(position == 0);
        findViewById(R.id.theme_category_2).setSelected(position == 1);
        findViewById(R.id.theme_online_refresh_button).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        if (position == 1 && onlineItems.isEmpty() && onlineListView.refreshState != PullToRefreshListView.REFRESHING) {
            onlineListView.prepareForRefresh();
            onlineListView.refresh();
        }
    }

    /** A preview closed: 1 = a wallpaper was applied, which closes the browser too; else reload. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            finish();
            return;
        }
        // Emptied and redrawn before the loader refills it, so no stale rows stay visible in the
        // meantime.
        localItems.clear();
        localAdapter.notifyDataSetChanged();
        new WallpaperListLoader(this, 1).execute();
        // Redrawing the online rows makes getView recompute each button's status from the registry
        // and the disk.
        onlineAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        receiverManager.unregister();
        super.onDestroy();
    }

    /** The first online load has found a network (called on the loader's thread). */
    static void markOnlineInitialized(WallpaperBrowse browse) {
        browse.onlineInitialized = true;
    }

    /** Before the saved files are listed: the download folder must exist. */
    static void makeWallpaperDir() {
        // mkdirs returns false when the folder already exists, and that result is ignored.
        new File(DownloadService.WALLPAPER_DIR).mkdirs();
    }

    /** The saved wallpaper files, oldest first, or null. */
    static File[] listSavedWallpapers() {
        File[] files = new File(DownloadService.WALLPAPER_DIR).listFiles();
        if (files != null) {
            // listFiles gives null when the path is not a readable directory; that null is passed
            // on without sorting.
            Arrays.sort(files, new FileComparator());
        }
        return files;
    }
}
