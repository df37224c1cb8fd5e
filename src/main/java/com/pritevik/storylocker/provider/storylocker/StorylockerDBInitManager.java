/*
 * Opens storylocker.db at version 1 through SQLiteOpenHelper, which creates both tables the first
 * time the database is opened. The singleton is tied to Global's application context and is
 * rebuilt, after closing the old helper, if that context changes. onCreate writes the fingerprint
 * flag once from PackageManager, so getKeyguardSystemConfig reads the device's state at creation
 * time.
 */
package com.pritevik.storylocker.provider.storylocker;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pritevik.storylocker.Global;
import com.pritevik.storylocker.entity.KeyguardSystemConfig;

/**
 * Creates the keyguard database: the wallpaper table and the system config table, which records
 * at creation what the device offers (fingerprint unlock).
 */
public final class StorylockerDBInitManager extends SQLiteOpenHelper {
    public static final String TABLE_WALLPAPER = "wallpaper";
    private static final String TABLE_CONFIG = "keyguard_system_config";
    private static StorylockerDBInitManager sInstance;
    private final Context mContext;

    private StorylockerDBInitManager(Context ctx) {
        super(ctx, "storylocker.db", null, 1);
        mContext = ctx;
    }

    public static synchronized StorylockerDBInitManager getInstance() {
        // Global.getContext() must already be set, or this line throws a NullPointerException;
        // WallpaperDBManager.getInstance sets it.
        Context ctx = Global.getContext().getApplicationContext();
        if (sInstance == null || sInstance.mContext != ctx) {
            if (sInstance != null) {
                // Closing the old helper releases its open database before a new helper opens the
                // same file.
                sInstance.close();
            }
            sInstance = new StorylockerDBInitManager(ctx);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // img_id is the primary key, which turns WallpaperDBManager's CONFLICT_REPLACE insert into
        // an upsert by id.
        db.execSQL("CREATE TABLE " + TABLE_WALLPAPER + " (img_id INTEGER PRIMARY KEY, type_id INTEGER,"
                + " img_source TEXT, img_path TEXT, title TEXT, link TEXT, remove_enable INTEGER,"
                + " fixed INTEGER, detail_url TEXT, detail_url_type TEXT, detail_open_mode INTEGER,"
                + " crystal_ball_id INTEGER, sort INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_CONFIG + " (name TEXT PRIMARY KEY, value INTEGER)");
        ContentValues v = new ContentValues();
        v.put("name", "support_fingerprint_unlock");
        // Stored as 1 or 0; getKeyguardSystemConfig treats any non-zero value as supported.
        v.put("value", mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ? 1 : 0);
        db.insert(TABLE_CONFIG, null, v);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public KeyguardSystemConfig getKeyguardSystemConfig() {
        try (Cursor c = getReadableDatabase().query(TABLE_CONFIG, new String[]{"value"}, "name = ?",
                new String[]{"support_fingerprint_unlock"}, null, null, null)) {
            // A missing row yields false, the same as a device without fingerprint hardware.
            return new KeyguardSystemConfig(c.moveToFirst() && c.getInt(0) != 0);
        }
    }
}
