/*
 * Builds the theme page from the ThemeManager's installed theme packages, one item per theme
 * followed by two fixed items, and routes taps by position. packages holds the theme names in item
 * order, so a tap's position indexes it directly. The page is rebuilt whenever it becomes shown.
 */
package com.welviro.launcher.go.leftbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.welviro.launcher.go.LauncherApplication;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.download.ThemeBrowse;
import com.welviro.launcher.go.download.ThemeUtils;
import com.welviro.launcher.go.download.WallpaperBrowse;
import com.welviro.launcher.go.thememanager.ThemeManager;
import com.welviro.launcher.go.thememanager.ThemeResources;
import com.welviro.launcher.go.views.ShortCutView;

import java.util.ArrayList;

/**
 * The theme page: the installed themes, where a tap applies one, then the ways into the theme
 * browser and the wallpaper browser.
 */
public class ContentTheme extends ContentLayout {
    /** The theme packages, in the order of the first items. */
    private ArrayList packages = new ArrayList();

    ContentTheme(Context context) {
        super(context);
        initItems();
    }

    @Override
    protected void initItems() {
        super.initItems();
        ThemeManager themeManager = LauncherApplication.instance.getThemeManager();
        // A new list, so the page keeps the names as read here even if the manager's own list
        // changes later.
        packages = new ArrayList(themeManager.getPackageNames());
        ArrayList thumbnails = new ArrayList();
        for (int i = 0; i < packages.size(); ++i) {
            ThemeResources theme = themeManager.getTheme((String) packages.get(i));
            items.add(entry(theme.getAppName(), R.drawable.leftbar_theme_item));
            // Thumbnails are gathered now but set only after notifyChanged, because the views they
            // go on don't exist before it.
            thumbnails.add(theme.getThumbnail().get());
        }
        items.add(entry(context.getString(R.string.leftbar_more_themes), R.drawable.leftbar_more_themes));
        items.add(entry(context.getString(R.string.leftbar_wallpapers), R.drawable.leftbar_wallpapers));
        notifyChanged();
        for (int i = 0; i < thumbnails.size(); ++i) {
            // A theme without a thumbnail keeps the default theme icon.
            if (thumbnails.get(i) != null) {
                ((ShortCutView) getChildAt(i)).setIcon((Bitmap) thumbnails.get(i));
            }
        }
    }

    private static IconEntry entry(String title, int iconRes) {
        IconEntry entry = new IconEntry();
        entry.title = title;
        entry.iconRes = iconRes;
        return entry;
    }

    @Override
    protected void onItemTap(int position) {
        // With two themes, positions 0 and 1 apply a theme, 2 opens the theme browser and 3 opens
        // the wallpaper browser.
        if (position < packages.size()) {
            // The same request as the theme browser's apply button: the launcher takes it up.
            ThemeUtils.broadcastApply(context, (String) packages.get(position));
        } else {
            Class browser = position == packages.size() ? ThemeBrowse.class : WallpaperBrowse.class;
            context.startActivity(new Intent(context, browser));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Themes installed or removed since the page was last shown.
        if (isShown()) {
            // refresh rebuilds items, views and packages together, so positions and packages stay
            // matched.
            refresh();
        }
    }
}
