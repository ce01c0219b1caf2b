/*
 * Stores weather records in one SQLite table named records and serves two uri forms: the whole
 * table, and records/<id> for a single row. For the single-row form, getParsedSelection puts an id
 * clause in front of any caller selection, so query, update and delete all reach that row. Each
 * write notifies observers of the uri it touched, and insert uses the new row's uri. The static
 * helpers addNewWeatherRecord and isWeatherDatabaseEmpty go through a ContentResolver rather than
 * using the database directly.
 */
package com.welviro.launcher.go.weatherclock;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class WeatherProvider extends ContentProvider {
    // content://<AUTHORITY>/records/x
    // x ==> id value

    public static final String AUTHORITY = "com.welviro.launcher.go.weather";
    /**
     * Match codes returned by mMatcher for the table uri and for the single-record uri.
     */
    private static final int RECORDS = 1;
    private static final int RECORD = 2;

    private static UriMatcher mMatcher;

    private WeatherDatabaseHelper mDBHelper;

    public static final Uri WEATHER_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/records");

    static {
        mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mMatcher.addURI(AUTHORITY, "records", RECORDS);
        // The # wildcard matches only a numeric segment, so records/abc matches neither pattern.
        mMatcher.addURI(AUTHORITY, "records/#", RECORD);
    }

    /**
     * Inserts a row whose location is city= plus the city name, e.g. London gives city=London, and
     * leaves every other text column empty. Returns the new row's uri, or null when the row id is
     * not positive.
     */
    public static Uri addNewWeatherRecord(Context context, String city) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("location", "city=" + city);
        values.put("source", "");
        values.put("condition", "");
        values.put("date", "");
        values.put("forecast", "");
        values.put("other", "");
        return contentResolver.insert(WEATHER_CONTENT_URI, values);
    }

    /**
     * Prepends the record id of a single-record uri to the given selection.
     */
    private String getParsedSelection(Uri uri, String selector) {
        String sel = selector;
        switch (mMatcher.match(uri)) {
        case RECORD:
            // parseId reads the last path segment, e.g. records/7 gives id=7; with the selection
            // source=? the result is id=7 and source=?.
            String id = "id=" + ContentUris.parseId(uri);
            if (selector == null || "".equals(selector)) {
                sel = id;
            } else {
                sel = id + " and " + selector;
            }
            break;
        // For the table uri, or for a uri that matches neither pattern, the caller's selection
        // passes through unchanged.
        case RECORDS:
            sel = selector;
            break;
        }
        return sel;
    }

    public static boolean isWeatherDatabaseEmpty(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(WEATHER_CONTENT_URI, null, null, null, null);
        int num = 0;
        if (cursor != null) {
            num = cursor.getCount();
            cursor.close();
        }
        // A null cursor counts as empty.
        return num == 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        int ret = db.delete("records", getParsedSelection(uri, selection),
                selectionArgs);
        // The notification is sent even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return ret;
    }

    /**
     * Returns the MIME type for the uri.
     */
    @Override
    public String getType(Uri uri) {
        String type;
        switch (mMatcher.match(uri)) {
        case RECORDS:
            type = "vnd.android.cursor.dir/com.welviro.launcher.ipcs";
            break;
        case RECORD:
            type = "vnd.android.cursor.item/com.welviro.launcher.ipcs";
            break;
        // Any other uri is rejected with an exception instead of a null type.
        default:
            throw new IllegalArgumentException();
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // insertOrThrow throws an SQLException on failure instead of returning -1. The id column
        // is named as the null-column hack, which is used only when values is empty.
        long rowId = db.insertOrThrow("records", "id", values);
        Uri insertUri = null;
        if (rowId > 0) {
            // The new id is appended to the uri passed in, so inserting into the table uri yields
            // records/<rowId>.
            insertUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(insertUri, null);
        }
        return insertUri;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper with the file name and schema version 1; returning true reports
        // that the provider loaded.
        mDBHelper = new WeatherDatabaseHelper(getContext(), "weatherrecords.db3", null,
                1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // No grouping or having clause is used, and a null projection returns every column.
        return db.query("records", projection, getParsedSelection(uri, selection),
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        int ret = db.update("records", values,
                getParsedSelection(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return ret;
    }

}
