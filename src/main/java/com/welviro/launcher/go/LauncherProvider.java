/*
 * Serves one SQLite table through the content provider API. Every query, insert, update and delete
 * goes to the favorites table, and SqlArguments turns a favorites/<id> uri into a row condition.
 * Writes that change something notify the resolver unless the uri carries notify=false.
 * DatabaseHelper creates the database on first use and also sets the preference that makes the
 * loader fill the default workspace.
 */
package com.welviro.launcher.go;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The favorites table of launcher.db: content://com.welviro.launcher.go.settings/favorites and
 * favorites/<id>; a change is told to the observers unless the uri says notify=false.
 */
public class LauncherProvider extends ContentProvider {
    static final String DATABASE_NAME = "launcher.db";
    static final String TABLE_FAVORITES = "favorites";
    /** Set in the shared preferences "launcher" when the database is new; the loader then loads the default workspace. */
    static final String PREF_LOAD_DEFAULT = "load_default_favorites";

    private SQLiteOpenHelper openHelper;

    @Override
    public boolean onCreate() {
        openHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // A uri with one path segment (favorites) stands for the whole table; one with two
        // (favorites/<id>) stands for a single row.
        return uri.getPathSegments().size() == 1 ? "vnd.android.cursor.dir/favorites" : "vnd.android.cursor.item/favorites";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        Cursor c = openHelper.getWritableDatabase().query(TABLE_FAVORITES, projection, args.where, args.args,
                null, null, sortOrder);
        // Lets the cursor's owner hear of later changes that notifyChange reports for this uri.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row could not be written, and that is turned
        // into a null result.
        long rowId = openHelper.getWritableDatabase().insert(TABLE_FAVORITES, null, values);
        if (rowId < 0) {
            return null;
        }
        Uri result = ContentUris.withAppendedId(Uri.parse("content://" + LauncherSettings.AUTHORITY + "/"
                + TABLE_FAVORITES), rowId);
        notifyChange(uri);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = openHelper.getWritableDatabase().delete(TABLE_FAVORITES, args.where, args.args);
        // Observers are told only when some row actually changed.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = openHelper.getWritableDatabase().update(TABLE_FAVORITES, values, args.where, args.args);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        // Only the exact value "false" turns notification off; a missing parameter or any other
        // value still notifies.
        if (!"false".equals(uri.getQueryParameter("notify"))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Moves the parser to the first start tag and checks that it is the given one.
     */
    static void skipToTag(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
        int type;
        // Skips text, comments and end tags, and stops at the first start tag or at the end of the
        // document.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }
        // Reaching the end without a start tag throws, and so does finding a start tag of another
        // name.
        if (type != XmlPullParser.START_TAG || !name.equals(parser.getName())) {
            throw new XmlPullParserException("No start tag " + name + " found");
        }
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        private final Context context;

        DatabaseHelper(Context context) {
            // Version 1; the database file is opened on the first getWritableDatabase call, not
            // here.
            super(context, DATABASE_NAME, null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when launcher.db does not yet exist, so the preference below is set once
            // per new database.
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                    + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                    + " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
                    + " iconType INTEGER, iconPackage TEXT, iconResource TEXT, icon BLOB)");
            // commit writes the flag synchronously, so it is in place before anything reads the
            // preferences afterwards.
            context.getSharedPreferences("launcher", Context.MODE_PRIVATE).edit()
                    .putBoolean(PREF_LOAD_DEFAULT, true).commit();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** The table's where clause: for favorites/<id> the row, and the given selection. */
    private static final class SqlArguments {
        final String where;
        final String[] args;

        SqlArguments(Uri uri, String selection, String[] selectionArgs) {
            // Example: favorites/5 with selection "itemType=?" and args ["0"] gives where "_id=?
            // AND (itemType=?)" and args ["5", "0"]. The id goes first because its placeholder
            // comes first.
            if (uri.getPathSegments().size() == 2) {
                // An empty selection counts as null, so the condition is only the row id.
                boolean plain = selection == null || selection.length() == 0;
                where = plain ? "_id=?" : "_id=? AND (" + selection + ")";
                int n = selectionArgs == null ? 0 : selectionArgs.length;
                args = new String[n + 1];
                args[0] = String.valueOf(ContentUris.parseId(uri));
                if (n > 0) {
                    System.arraycopy(selectionArgs, 0, args, 1, n);
                }
            } else {
                where = selection;
                // For the whole table, the caller's selection and arguments pass through unchanged
                // and may be null.
                args = selectionArgs;
            }
        }
    }
}
