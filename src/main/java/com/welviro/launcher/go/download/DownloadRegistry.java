/*
 * Keeps a SQLite table of downloads and looks rows up by URL or by saved path. The URL column is
 * UNIQUE and insert uses CONFLICT_REPLACE, so saving a URL again deletes the old row and adds a
 * new one with a fresh _id. Lookups return the first matching row as an ItemInfo. The category
 * column is stored but never read here.
 */
package com.welviro.launcher.go.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloaded files, one row per download URL (a new download of the same URL replaces its
 * row). Columns as DownloadTask writes them: name, path, url, type, date, category.
 */
public final class DownloadRegistry extends SQLiteOpenHelper {

    public DownloadRegistry(Context context) {
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT,"
                + " url TEXT UNIQUE, type INTEGER, date INTEGER, category INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(ContentValues values) {
        // Returns the new row id, or -1 when SQLite reports a failure.
        return getWritableDatabase().insertWithOnConflict("downloads", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The download of this URL, or null. */
    public ItemInfo getItemInfo(String url) {
        return find("url", url);
    }

    /** The download saved as this file, or null. */
    public ItemInfo readItemInfo(String path) {
        return find("path", path);
    }

    public void delete(String url) {
        getWritableDatabase().delete("downloads", "url = ?", new String[] {url});
    }

    /**
     * The column name is joined into the SQL, so only the fixed column names passed by the two
     * lookups belong here. The value itself is bound as a parameter. The getter indexes below
     * follow the order of the projection array.
     */
    private ItemInfo find(String column, String value) {
        Cursor cursor = getReadableDatabase().query("downloads",
                new String[] {"_id", "name", "path", "url", "type", "date"}, column + " = ?",
                new String[] {value}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ItemInfo info = new ItemInfo();
            info.itemId = cursor.getLong(0);
            info.name = cursor.getString(1);
            info.savePath = cursor.getString(2);
            info.url = cursor.getString(3);
            info.type = cursor.getInt(4);
            info.updateTime = cursor.getLong(5);
            return info;
        } finally {
            // Closing in finally releases the cursor on both the null return and the filled
            // return.
            cursor.close();
        }
    }
}
