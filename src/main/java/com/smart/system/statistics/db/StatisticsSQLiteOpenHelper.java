/*
 * One process-wide helper opens smart_system_statistics.db, created by getInstance on the
 * application context. onCreate makes the source table and the event table, and both hold the
 * source id in their form column. saveSource adds or updates a source by that id, and addEvent
 * appends one event row; both use the writable database.
 */
package com.smart.system.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.system.statistics.bean.StatisticsBean;

/**
 * The statistics database: the registered sources (Smart_System_Statistics_source_attribute) and
 * the recorded events waiting for upload (Smart_System_Statistics_common).
 */
public final class StatisticsSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "smart_system_statistics.db";
    private static final int DB_VERSION = 1;

    private static volatile StatisticsSQLiteOpenHelper sInstance;

    private StatisticsSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static StatisticsSQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StatisticsSQLiteOpenHelper.class) {
                if (sInstance == null) {
                    // Built on the application context, so the singleton holds no Activity.
                    sInstance = new StatisticsSQLiteOpenHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Smart_System_Statistics_source_attribute (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " form TEXT, url TEXT, interval INTEGER, upload_time INTEGER, mode INTEGER, version TEXT)");
        db.execSQL("CREATE TABLE Smart_System_Statistics_common (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " form TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the source; a source registered again keeps its last upload time. */
    public void saveSource(StatisticsBean bean) {
        ContentValues values = new ContentValues();
        values.put("url", bean.getUrl());
        values.put("interval", bean.getInterval());
        values.put("mode", bean.getMode());
        values.put("version", bean.getVersion());
        SQLiteDatabase db = getWritableDatabase();
        // Update first: 0 changed rows means the id is new, and only then are form and upload_time
        // 0 added and the row inserted. Example: registering source A twice rewrites its url,
        // interval, mode and version but keeps its upload_time.
        if (db.update("Smart_System_Statistics_source_attribute", values, "form=?",
                new String[]{bean.getFromId()}) == 0) {
            values.put("form", bean.getFromId());
            values.put("upload_time", 0L);
            db.insert("Smart_System_Statistics_source_attribute", null, values);
        }
    }

    public void addEvent(String from, String value) {
        ContentValues values = new ContentValues();
        values.put("form", from);
        values.put("value", value);
        // Every call adds a row, so identical events are kept twice; the AUTOINCREMENT _id gives
        // their insertion order.
        getWritableDatabase().insert("Smart_System_Statistics_common", null, values);
    }
}
