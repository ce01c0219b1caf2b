/*
 * Supplies the icon_ style drawable names used by the host app's own theme and by installed
 * packages that ThemeManager matches by its third prefix. Unlike the other kinds it is not final,
 * because CurrentPackageTheme extends it to read from the host package. Every slot has a non-empty
 * name, so getFavoriteIcon tries a lookup for each matched app and returns null only if the
 * drawable is absent.
 */
package com.welviro.launcher.go.thememanager;

import android.content.Context;

import java.util.ArrayList;

public class WelviroDefaultTheme extends ThemeResources {

    public WelviroDefaultTheme(final String packageName, final Context context) {
        super(packageName, context);
    }

    @Override
    protected final String getWallpaperName() {
        return "wallpaper";
    }

    @Override
    protected final String getIconBackgroundName() {
        return "icon_bg";
    }

    @Override
    protected final String getBrowserIconName() {
        return "icon_browser";
    }

    @Override
    protected final String getCalculatorIconName() {
        return "icon_calculator";
    }

    @Override
    protected final String getCalendarIconName() {
        return "icon_calendar";
    }

    @Override
    protected final String getCameraIconName() {
        return "icon_camera";
    }

    @Override
    protected final String getMessagingIconName() {
        return "icon_mms";
    }

    @Override
    protected final String getSettingsIconName() {
        return "icon_settings";
    }

    @Override
    protected final String getContactsIconName() {
        return "icon_contacts";
    }

    @Override
    protected final String getGalleryIconName() {
        return "icon_gallery";
    }

    @Override
    protected final String getPhoneIconName() {
        return "icon_phone";
    }

    @Override
    protected final String getEmailIconName() {
        return "icon_email";
    }

    @Override
    protected final String getDownloadsIconName() {
        return "icon_downloads";
    }

    @Override
    protected final String getClockIconName() {
        // The clock slot reads icon_desklock, not icon_clock, so a theme must use exactly that
        // drawable name for clocks to be themed.
        return "icon_desklock";
    }

    @Override
    protected final String getMusicIconName() {
        return "icon_music";
    }

    @Override
    protected final String getMarketIconName() {
        return "icon_googleplay";
    }

    @Override
    protected final String getThumbnailName() {
        // Uses the same thumbnail name as TencentTheme.
        return "theme_thumb";
    }

    /**
     * Three previews, numbered from 1.
     */
    @Override
    protected final ArrayList getPreviewNames() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("theme_preview_1");
        list.add("theme_preview_2");
        list.add("theme_preview_3");
        return list;
    }
}
