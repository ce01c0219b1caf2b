/*
 * Maps each themed slot to drawable names for packages that ThemeManager.createTheme matches by
 * its second prefix. Most icon names take the form of the replaced component's package and
 * activity, in lower case with underscores, for example com_android_camera_camera. ThemeResources
 * does the actual lookup in the theme package and returns null where a name is missing.
 */
package com.welviro.launcher.go.thememanager;

import android.content.Context;

import java.util.ArrayList;

public final class TencentTheme extends ThemeResources {

    public TencentTheme(final String packageName, final Context context) {
        super(packageName, context);
    }

    @Override
    protected final String getWallpaperName() {
        return "theme_wallpaper";
    }

    @Override
    protected final String getIconBackgroundName() {
        // Returned by getIconBackground as a Drawable, or null if the package lacks it.
        return "theme_icon_bg_2";
    }

    @Override
    protected final String getBrowserIconName() {
        return "com_android_browser_browseractivity";
    }

    @Override
    protected final String getCalculatorIconName() {
        return "com_android_calculator2_calculator";
    }

    @Override
    protected final String getCalendarIconName() {
        return "com_android_calendar_launchactivity";
    }

    @Override
    protected final String getCameraIconName() {
        return "com_android_camera_camera";
    }

    @Override
    protected final String getMessagingIconName() {
        return "com_android_mms_ui_conversationlist";
    }

    @Override
    protected final String getSettingsIconName() {
        return "com_android_settings_settings";
    }

    @Override
    protected final String getContactsIconName() {
        // No contacts icon is known for this theme kind, so contacts keeps its own, as downloads do.
        return "";
    }

    @Override
    protected final String getGalleryIconName() {
        return "com_android_gallery_ui_mainactivity";
    }

    @Override
    protected final String getPhoneIconName() {
        // The phone slot uses the dialer activity inside the contacts package, so an app matched
        // by the favorite_caller array gets this icon.
        return "com_android_contacts_twelvekeydialer";
    }

    @Override
    protected final String getEmailIconName() {
        return "com_android_email_activity_welcome";
    }

    @Override
    protected final String getDownloadsIconName() {
        // Empty, so apps from the downloads package skip the lookup in getFavoriteIcon and get
        // null.
        return "";
    }

    @Override
    protected final String getClockIconName() {
        return "com_android_alarmclock_alarmclock";
    }

    @Override
    protected final String getMusicIconName() {
        return "com_android_music_musicbrowseractivity";
    }

    @Override
    protected final String getMarketIconName() {
        // Chosen for apps matched by the favorite_market array in the host resources.
        return "com_tencent_android_ui_localsoftmanageactivity";
    }

    @Override
    protected final String getThumbnailName() {
        return "theme_thumb";
    }

    /**
     * Numbering starts at 0 here, unlike the other theme kinds; getPreviews keeps only the names
     * that resolve.
     */
    @Override
    protected final ArrayList getPreviewNames() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("theme_preview_0");
        list.add("theme_preview_1");
        list.add("theme_preview_2");
        list.add("theme_preview_3");
        return list;
    }
}
