/*
 * Creates and opens the SQLite store for weather records. It has a single table whose rows each
 * hold a source, location, condition, date, forecast and an extra text column, all required, under
 * an auto-incrementing id. The table and column names are public constants that queries elsewhere
 * can use.
 */
package com.welviro.launcher.go.weatherclock;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WeatherDatabaseHelper extends SQLiteOpenHelper {

	public static final String COLUMN_CONDITION = "condition";

	public static final String COLUMN_DATE = "date";

	public static final String COLUMN_FORECAST = "forecast";

	public static final String COLUMN_ID = "id";

	public static final String COLUMN_LOCATION = "location";

	public static final String COLUMN_OTHER = "other";

	public static final String COLUMN_SOURCE = "source";

	public static final String DB = "weatherrecords.db3";

	public static final String DB_TABLE = "records";
	
	public WeatherDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Dropping first means creation starts from an empty table even if one was left behind.
		db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
		db.execSQL("CREATE TABLE " + DB_TABLE + "("
				+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ COLUMN_SOURCE + " TEXT NOT NULL,"
				+ COLUMN_LOCATION + " TEXT NOT NULL,"
				+ COLUMN_CONDITION + " TEXT NOT NULL,"
				+ COLUMN_DATE + " TEXT NOT NULL,"
				+ COLUMN_FORECAST + " TEXT NOT NULL,"
				+ COLUMN_OTHER + " TEXT NOT NULL);");
	}

	/**
	 * Empty, so raising the version passed to the constructor leaves the existing table and its
	 * rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
