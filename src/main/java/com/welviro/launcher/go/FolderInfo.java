package com.welviro.launcher.go;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * A user folder (itemType 2) and the shortcuts in it.
 */
public class FolderInfo extends ContainerItemInfo {
    /** The most shortcuts a folder holds. */
    public static final int CAPACITY = 16;

    /** The ShortcutInfo in the folder. */
    public final ArrayList contents = new ArrayList();

    public FolderInfo() {
        itemType = 2;
    }

    public boolean hasRoom() {
        return contents.size() < CAPACITY;
    }

    public void add(ShortcutInfo item) {
        contents.add(item);
    }

    public int getCount() {
        return contents.size();
    }

    @Override
    void toContentValues(ContentValues values) {
        super.toContentValues(values);
        values.put("title", title == null ? null : title.toString());
    }
}
