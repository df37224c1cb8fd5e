/*
 * A single SQLite helper on the application context keeps one row per version name with an integer
 * flag. setNotifyEnabled upserts the row and isNotifyEnabled reads it.
 */
package com.pritevik.navi.keyguard.db.attache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Per new version name, whether the user still wants to be told about it. */
public final class NewVersionDB extends SQLiteOpenHelper {
    private static NewVersionDB sInstance;
    private final Context mContext;

    private NewVersionDB(Context ctx) {
        super(ctx, "keyguard_attache.db", null, 1);
        mContext = ctx;
    }

    public static synchronized NewVersionDB getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        // The application context is compared by identity. A different one closes the old helper
        // before a new one opens the same database file.
        if (sInstance == null || sInstance.mContext != app) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new NewVersionDB(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE new_version (version_name TEXT PRIMARY KEY, notify_enabled INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setNotifyEnabled(String versionName, boolean enabled) {
        ContentValues v = new ContentValues();
        v.put("version_name", versionName);
        v.put("notify_enabled", enabled ? 1 : 0);
        // CONFLICT_REPLACE on the primary key overwrites any earlier choice for the same version.
        getWritableDatabase().insertWithOnConflict("new_version", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** True unless the user ticked "do not notify" for this version. */
    public boolean isNotifyEnabled(String versionName) {
        try (Cursor c = getReadableDatabase().query("new_version", new String[]{"notify_enabled"},
                "version_name = ?", new String[]{versionName}, null, null, null)) {
            // A missing row yields true. A stored 0 yields false and a stored 1 yields true.
            return !c.moveToFirst() || c.getInt(0) != 0;
        }
    }
}
