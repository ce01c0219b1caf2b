/*
 * Gives lazy access to a theme package's resources: drawables, bitmaps, wallpaper, thumbnail,
 * previews, the app name, and icons for well-known apps. Subclasses only supply resource names.
 * Every getter first loads the package's Resources on demand, looks the name up under the theme
 * package, and returns null, or a SoftReference to null, when the name is missing. getFavoriteIcon
 * decides which slot an app fills by matching it against string arrays in the host app's own
 * resources.
 */
package com.welviro.launcher.go.thememanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public abstract class ThemeResources {
    /**
     * The package whose resources are searched; ThemeManager also saves this value as the chosen
     * theme.
     */
    private String packageName;

    protected Context context;
    /**
     * Package-private so ThemeManager can null it on a switch; null means the next getter call
     * loads it again.
     */
    Resources resources;

    public ThemeResources(String packageName, Context context) {
        this.packageName = packageName;
        this.context = context;
    }

    /**
     * @param configurationName Name of a string array configuration attribute.
     * @param packageName Package name of the application we're searching for
     * @param className Class name of the application we're searching for
     * @return true if the packageName/className tuple is specified in the string
     * array.
     */
    private boolean isFavorite(String configurationName, String packageName, String className) {
        // The favorite_ arrays come from the host app, not from the theme, so every theme kind
        // matches the same set of apps.
        Resources resources = context.getResources();
        int rid = resources.getIdentifier(configurationName, "array", context.getPackageName());
        String[] packageNames = resources.getStringArray(rid);
        if (packageNames == null || packageNames.length == 0) {
            return false;
        }

        for (int i = 0; i < packageNames.length; ++i) {
            String nameToCheck = packageNames[i];
            int cindex = nameToCheck.indexOf('/');
            // Entries need the form package/class with a non-empty class, so an entry like "com.x"
            // or "com.x/" is skipped.
            if (cindex < 0 || cindex + 1 >= nameToCheck.length()) {
                continue;
            }

            String p = nameToCheck.substring(0, cindex);
            String c = nameToCheck.substring(cindex + 1);
            // A class name starting with '.' is relative to the package
            if (c.length() > 0 && c.charAt(0) == '.') {
                // For example, "com.x/.Main" becomes class "com.x.Main" before it is compared.
                c = p + c;
            }
            if (packageName.equals(p) && className.equals(c)) {
                return true;
            }
        }

        return false;
    }

    private void loadResources() {
        try {
            // CONTEXT_IGNORE_SECURITY lets the context for the other package be created without
            // the platform's security restrictions.
            resources = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY)
                    .getResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The package is gone: no name is found under it then, and callers use their own resources.
            resources = context.getResources();
        }
    }

    /**
     * Looks the name up as a drawable in the theme package; getIdentifier returns 0 when the name
     * is not found, so that case gives null.
     */
    public final Bitmap loadBitmap(String name) {
        if (resources == null) {
            loadResources();
        }

        name += "";
        int resourceID = resources.getIdentifier(name, "drawable", packageName);
        if (resourceID > 0) {
            return BitmapFactory.decodeResource(resources, resourceID);
        } else {
            return null;
        }
    }

    protected abstract String getWallpaperName();

    protected abstract String getIconBackgroundName();

    protected abstract String getBrowserIconName();

    protected abstract String getCalculatorIconName();

    protected abstract String getCalendarIconName();

    protected abstract String getCameraIconName();

    protected abstract String getMessagingIconName();

    protected abstract String getSettingsIconName();

    protected abstract String getContactsIconName();

    protected abstract String getGalleryIconName();

    protected abstract String getPhoneIconName();

    protected abstract String getEmailIconName();

    protected abstract String getDownloadsIconName();

    protected abstract String getClockIconName();

    protected abstract String getMusicIconName();

    protected abstract String getMarketIconName();

    protected abstract String getThumbnailName();

    protected abstract ArrayList getPreviewNames();

    /**
     * Uses the same lookup as loadBitmap but returns a Drawable from the theme's Resources instead
     * of a decoded bitmap.
     */
    public final Drawable getDrawable(String name) {
        if (resources == null) {
            loadResources();
        }

        name += "";
        int resourceID = resources.getIdentifier(name, "drawable", packageName);
        if (resourceID > 0) {
            return resources.getDrawable(resourceID);
        } else {
            return null;
        }
    }

    /**
     * The parameters name the app being drawn and shadow the theme's own packageName field, which
     * is why the lookup below uses this.packageName.
     */
    public final Drawable getFavoriteIcon(String packageName, String className) {
        if (resources == null) {
            loadResources();
        }

        String drawableName = null;

        // The checks run in this fixed order and the first match wins, so an app listed in both
        // favorite_browser and favorite_calendar gets the browser slot.
        if (isFavorite("favorite_browser", packageName, className)) {
            drawableName = getBrowserIconName();
        } else if (isFavorite("favorite_calc", packageName, className)) {
            drawableName = getCalculatorIconName();
        } else if (isFavorite("favorite_calendar", packageName, className)) {
            drawableName = getCalendarIconName();
        } else if (isFavorite("favorite_camera", packageName, className)) {
            drawableName = getCameraIconName();
        } else if (isFavorite("favorite_caller", packageName, className)) {
            drawableName = getPhoneIconName();
        } else if (isFavorite("favorite_contacts", packageName, className)) {
            drawableName = getContactsIconName();
        } else if (isFavorite("favorite_gallery", packageName, className)) {
            drawableName = getGalleryIconName();
        } else if (isFavorite("favorite_setting", packageName, className)) {
            drawableName = getSettingsIconName();
        } else if (isFavorite("favorite_message", packageName, className)) {
            drawableName = getMessagingIconName();
        } else if (isFavorite("favorite_email", packageName, className)) {
            drawableName = getEmailIconName();
        } else if (packageName.equals("com.android.providers.downloads.ui")) {
            drawableName = getDownloadsIconName();
        } else if (isFavorite("favorite_clock", packageName, className)) {
            drawableName = getClockIconName();
        } else if (isFavorite("favorite_music", packageName, className)) {
            drawableName = getMusicIconName();
        } else if (isFavorite("favorite_market", packageName, className)) {
            drawableName = getMarketIconName();
        }

        int resourceID = -1;
        // If no slot matched, or the slot's name is empty, the id stays -1 and the method returns
        // null.
        if (drawableName != null && drawableName.length() != 0) {
            resourceID = resources.getIdentifier(drawableName, "drawable", this.packageName);
        }

        if (resourceID > 0) {
            return resources.getDrawable(resourceID);
        } else {
            return null;
        }
    }

    public final String getThemePackage() {
        return packageName;
    }

    /**
     * Reads the theme package's app_name string, or returns null when the package has none.
     */
    public final String getAppName() {
        if (resources == null) {
            loadResources();
        }

        int resourceID = resources.getIdentifier("app_name", "string", packageName);
        return resourceID > 0 ? resources.getString(resourceID) : null;
    }

    /**
     * Decodes the full bitmap on every call. The SoftReference lets the garbage collector drop it
     * under memory pressure, and it wraps null when the name is not found.
     */
    public final SoftReference getWallpaper() {
        if (resources == null) {
            loadResources();
        }

        int resourceID = resources.getIdentifier(getWallpaperName(), "drawable", packageName);
        Bitmap bitmap = null;
        if (resourceID > 0) {
            bitmap = BitmapFactory.decodeResource(resources, resourceID);
        }

        return new SoftReference(bitmap);
    }

    public final Drawable getIconBackground() {
        if (resources == null) {
            loadResources();
        }

        int resourceID = resources.getIdentifier(getIconBackgroundName(), "drawable", packageName);
        if (resourceID > 0) {
            return resources.getDrawable(resourceID);
        } else {
            return null;
        }
    }

    public final SoftReference getThumbnail() {
        if (resources == null) {
            loadResources();
        }

        int resourceID = resources.getIdentifier(getThumbnailName(), "drawable", packageName);
        Bitmap bitmap = null;
        if (resourceID > 0) {
            bitmap = BitmapFactory.decodeResource(resources, resourceID);
        }

        return new SoftReference(bitmap);
    }

    /**
     * Keeps only the previews that decode, in getPreviewNames order, so the list can be shorter
     * than the names or empty.
     */
    public final ArrayList getPreviews() {
        if (resources == null) {
            loadResources();
        }

        ArrayList result = new ArrayList();
        // The subclass returns a raw ArrayList; each subclass shown fills it with strings only, so
        // this cast holds for them.
        for (String previewName : (ArrayList<String>) getPreviewNames()) {
            int resourceID = resources.getIdentifier(previewName, "drawable", packageName);
            Bitmap bitmap = null;
            if (resourceID > 0) {
                bitmap = BitmapFactory.decodeResource(resources, resourceID);
            }
            if (bitmap != null) {
                result.add(new SoftReference(bitmap));
            }
        }
        return result;
    }
}
