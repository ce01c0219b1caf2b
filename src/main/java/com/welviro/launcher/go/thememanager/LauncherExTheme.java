/*
 * Maps each themed slot to the drawable names used by LauncherExTheme packages, and ThemeResources
 * then looks those names up in the theme package's resources. ThemeManager creates this kind for
 * installed packages that match its first prefix check. Each getter only returns a name. The
 * lookup, decoding and null results all happen in ThemeResources.
 */
package com.welviro.launcher.go.thememanager;

import android.content.Context;

import java.util.ArrayList;

public final class LauncherExTheme extends ThemeResources {

    public LauncherExTheme(final String packageName, final Context context) {
        super(packageName, context);
    }

    @Override
    protected final String getWallpaperName() {
        // Read by getWallpaper, which decodes it to a bitmap on each call.
        return "default_wallpaper";
    }

    @Override
    protected final String getIconBackgroundName() {
        return "iconback";
    }

    @Override
    protected final String getBrowserIconName() {
        return "browser";
    }

    @Override
    protected final String getCalculatorIconName() {
        return "calculator";
    }

    @Override
    protected final String getCalendarIconName() {
        return "calendar";
    }

    @Override
    protected final String getCameraIconName() {
        return "camera";
    }

    @Override
    protected final String getMessagingIconName() {
        return "messaging";
    }

    @Override
    protected final String getSettingsIconName() {
        return "settings";
    }

    @Override
    protected final String getContactsIconName() {
        return "contacts";
    }

    @Override
    protected final String getGalleryIconName() {
        return "gallery";
    }

    @Override
    protected final String getPhoneIconName() {
        return "phone";
    }

    /**
     * An empty name makes getFavoriteIcon skip the lookup for email apps and return null;
     * downloads does the same below.
     */
    @Override
    protected final String getEmailIconName() {
        return "";
    }

    @Override
    protected final String getDownloadsIconName() {
        return "";
    }

    @Override
    protected final String getClockIconName() {
        return "clock";
    }

    @Override
    protected final String getMusicIconName() {
        return "music";
    }

    @Override
    protected final String getMarketIconName() {
        return "market";
    }

    @Override
    protected final String getThumbnailName() {
        return "";
    }

    /**
     * getPreviews tries these four names in this order and drops any the package lacks, so fewer
     * than four bitmaps may come back.
     */
    @Override
    protected final ArrayList getPreviewNames() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("theme_preview_1");
        list.add("theme_preview_2");
        list.add("theme_preview_3");
        list.add("theme_preview_4");
        return list;
    }
}
