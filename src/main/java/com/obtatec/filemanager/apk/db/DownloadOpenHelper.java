/*
 * Creates and versions the SQLite database that holds a single download table, whose rows carry a
 * URL, a length, an amount and a download id.
 */
package com.obtatec.filemanager.apk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadOpenHelper extends SQLiteOpenHelper{

	private static final String TABLE_NAME = "download";
	private static final String DB_NAME = "download_app.db";
	private static final int VERSION = 2;
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_LENGTH = "length";
	public static final String COLUMN_AMOUNT = "amount";
	public static final String COLUMN_DOWNLOADID = "downloadid";
	
	/**
	 * These positions follow the column order written by createSql, so a cursor over all columns
	 * can be read by index; reordering either side breaks the other.
	 */
	public static final int COLUMN_INDEX_ID = 0;
	public static final int COLUMN_INDEX_URL = 1;
	public static final int COLUMN_INDEX_LENGTH = 2;
	public static final int COLUMN_INDEX_AMOUNT = 3;
	public static final int COLUMN_INDEX_DOWNLOADID = 4;
	
	
	public DownloadOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public DownloadOpenHelper(Context context) {
		this(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// When VERSION is raised, the table is dropped and rebuilt empty, so every stored row is
		// lost.
		if (oldVersion < newVersion) {
			db.execSQL("DROP TABLE " + TABLE_NAME);
			onCreate(db);
		}
	}
	
	private String createSql() {
        StringBuilder sql = new StringBuilder();
        // Produces "CREATE TABLE download(_id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,length
        // INTEGER DEFAULT 0,amount INTEGER DEFAULT 0,downloadid INTEGER DEFAULT -1 )"; a row
        // inserted without a download id gets -1.
        sql.append("CREATE TABLE ").append(TABLE_NAME).append("(")
        .append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append(COLUMN_URL).append(" TEXT,")
        .append(COLUMN_LENGTH).append(" INTEGER DEFAULT 0,")
        .append(COLUMN_AMOUNT).append(" INTEGER DEFAULT 0,")
        .append(COLUMN_DOWNLOADID).append(" INTEGER DEFAULT -1 )");
        return sql.toString();
    }
}
