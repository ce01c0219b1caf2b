/*
 * Extends ItemInfo with the widget kind. It is written to the stored row only for custom widgets
 * (itemType 5); other item types leave that column out of the values.
 */
package com.welviro.launcher.go;

import android.content.ContentValues;

/**
 * An item that is stored as a row of the favorites table in a container (-100 desktop, -200 dock,
 * -300 left-bar app tab, or the _id of a folder).
 */
public class ContainerItemInfo extends ItemInfo {
    /** For a custom widget (itemType 5) its kind: 2 navigation, 3 weather clock, 0 battery save. */
    public int appWidgetId = -1;

    public ContainerItemInfo() {
    }

    /**
     * Copies the ItemInfo fields only; appWidgetId stays at -1.
     */
    ContainerItemInfo(ItemInfo info) {
        super(info);
    }

    @Override
    void toContentValues(ContentValues values) {
        super.toContentValues(values);
        if (itemType == 5) {
            values.put("appWidgetId", appWidgetId);
        }
    }
}
