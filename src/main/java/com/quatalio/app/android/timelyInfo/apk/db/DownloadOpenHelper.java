/*
 * Creates and versions the SQLite database that stores one row per download: its url, length,
 * amount and a downloadid. The COLUMN_INDEX_ constants give the positions of those columns in the
 * order the CREATE TABLE statement declares them, from _id at 0 to downloadid at 4.
 */
package com.quatalio.app.android.timelyInfo.apk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "download_app.db";
	private static final int VERSION = 2;
	private static final String TABLE_NAME = "download";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_LENGTH = "length";
	public static final String COLUMN_AMOUNT = "amount";
	public static final String COLUMN_DOWNLOADID = "downloadid";

	public static final int COLUMN_INDEX_ID = 0;
	public static final int COLUMN_INDEX_URL = 1;
	public static final int COLUMN_INDEX_LENGTH = 2;
	public static final int COLUMN_INDEX_AMOUNT = 3;
	public static final int COLUMN_INDEX_DOWNLOADID = 4;

	/**
	 * Lets a caller choose the file name and version; the one-argument constructor uses
	 * download_app.db at version 2.
	 */
	public DownloadOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DownloadOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = createSql();
		db.execSQL(sql);
	}

	/**
	 * When an insert leaves them out, length and amount start at 0 and downloadid starts at -1.
	 */
	private String createSql() {
		return "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_URL
				+ " TEXT," + COLUMN_LENGTH + " INTEGER DEFAULT 0,"
				+ COLUMN_AMOUNT + " INTEGER DEFAULT 0," + COLUMN_DOWNLOADID
				+ " INTEGER DEFAULT -1 )";
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade, such as from version 1 to 2, drops the table with all its rows and rebuilds
		// it empty, so no data is carried over.
		if (oldVersion < newVersion) {
			db.execSQL("DROP TABLE " + TABLE_NAME);
			onCreate(db);
		}
	}
}
