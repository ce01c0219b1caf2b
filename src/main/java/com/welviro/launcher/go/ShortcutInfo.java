/*
 * Holds a shortcut's intent and icon and writes them into a favorites row through toContentValues.
 * The icon flags decide whether the bitmap, the icon resource, or neither is stored.
 */
package com.welviro.launcher.go;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A shortcut on the desktop, the dock, the left bar or in a folder (itemType 0 app, 1 other).
 */
public class ShortcutInfo extends ContainerItemInfo {
    /** The intent started by a tap on the shortcut. */
    public Intent intent;

    /** Whether the icon was given as a bitmap and is stored in the row. */
    public boolean isCustomIcon;

    /** Whether the icon is the default icon, used because no other could be loaded. */
    public boolean usingFallbackIcon;

    /** The icon resource, when the icon comes from one. */
    public Intent.ShortcutIconResource iconResource;

    private Bitmap icon;

    public ShortcutInfo() {
        itemType = 1;
    }

    public ShortcutInfo(AppInfo info) {
        super(info);
        title = info.title;
        // The intent is copied, so later changes to the shortcut's intent leave the app's intent
        // alone; the icon below is the same bitmap object, not a copy.
        intent = new Intent(info.intent);
        icon = info.iconBitmap;
        itemType = 0;
        id = -1;
        container = -1;
        isCustomIcon = false;
    }

    public void setIcon(Bitmap b) {
        icon = b;
    }

    public Bitmap getIcon() {
        return icon;
    }

    @Override
    void toContentValues(ContentValues values) {
        super.toContentValues(values);
        values.put("title", title == null ? null : title.toString());
        values.put("intent", intent == null ? null : intent.toUri(0));
        // A custom icon is stored as the bitmap with iconType 1 and no resource names.
        if (isCustomIcon) {
            values.put("iconType", 1);
            putIcon(values, icon);
        } else {
            // A fallback icon is not passed to putIcon, so the row gets no bitmap from it.
            if (!usingFallbackIcon) {
                putIcon(values, icon);
            }
            values.put("iconType", 0);
            // The package and resource names are written only when a resource is known; otherwise
            // those columns are left out of the values.
            if (iconResource != null) {
                values.put("iconPackage", iconResource.packageName);
                values.put("iconResource", iconResource.resourceName);
            }
        }
    }
}
