/*
 * Stores favourite news items in a single SQLite table keyed by the item's custom id. Each public
 * call queues its work on the shared background thread and opens the database afresh. It closes
 * the database when done and delivers the result to a callback on the main thread. A failure is
 * logged and turned into a default result rather than thrown to the caller.
 */
package com.smart.system.infostream.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.thread.UiThreadUtil;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.newscard.FnRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites table: one row per favourite news item (its id, when it was saved and the item
 * as JSON). Work runs on the background thread; callbacks run on the main thread.
 */
public class DbUtils {
    private static final String TAG = "DbUtils";
    private static final String TABLE = "favorite";

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "smart_info_stream.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // custom_id is the primary key, so an item has at most one row; json holds the whole
            // bean as written by the shared Gson.
            db.execSQL("CREATE TABLE " + TABLE + " (custom_id TEXT PRIMARY KEY, fav_date INTEGER, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Opens a new helper on every call; the table is created the first time the file is opened.
     */
    private static SQLiteDatabase db() {
        return new Helper(SmartInfoStream.getAppCtx()).getWritableDatabase();
    }

    /**
     * Saves (status true) or removes the item. A FnRunnable callback gets whether it worked.
     */
    public static void updateFavorite(final InfoStreamNewsBean bean, final boolean status, final Runnable callback) {
        UiThreadUtil.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    SQLiteDatabase db = db();
                    if (status) {
                        // The save time is written into the caller's bean, on the background
                        // thread, before serialising. The stored JSON and the fav_date column
                        // therefore agree.
                        bean.setFavDate(System.currentTimeMillis());
                        ContentValues values = new ContentValues();
                        values.put("custom_id", bean.getCustomId());
                        values.put("fav_date", bean.getFavDate());
                        values.put("json", SmartInfoStream.GSON.toJson(bean));
                        // Replacing on conflict lets a second save of the same item overwrite its
                        // row and refresh its date, instead of failing on the key.
                        ok = db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
                    } else {
                        // Any delete that returns counts as success, even one that removed no row;
                        // only an exception leaves ok false.
                        ok = db.delete(TABLE, "custom_id = ?", new String[]{bean.getCustomId()}) >= 0;
                    }
                    db.close();
                } catch (Exception e) {
                    DebugLogUtil.d(TAG, "updateFavorite " + e);
                }
                // Only a FnRunnable receives the result; a plain Runnable is just run, and a null
                // callback is skipped.
                if (callback instanceof FnRunnable) {
                    ((FnRunnable<Boolean>) callback).setArg(ok);
                }
                if (callback != null) {
                    UiThreadUtil.getInstance().runOnUiThread(callback);
                }
            }
        });
    }

    /**
     * Whether customId is a favourite; null when that could not be read.
     */
    public static void checkFavoriteStatus(final String customId, final FnRunnable<Boolean> callback) {
        UiThreadUtil.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                Boolean fav = null;
                try {
                    SQLiteDatabase db = db();
                    // String.valueOf turns a null id into the text "null", which is then looked up
                    // like any other id.
                    Cursor c = db.query(TABLE, new String[]{"custom_id"}, "custom_id = ?", new String[]{String.valueOf(customId)}, null, null, null);
                    // True when a row matched and false when none did; an exception leaves null,
                    // which tells the caller the state is unknown.
                    fav = c.moveToFirst();
                    c.close();
                    db.close();
                } catch (Exception e) {
                    DebugLogUtil.d(TAG, "checkFavoriteStatus " + e);
                }
                UiThreadUtil.getInstance().runOnUiThread(callback.setArg(fav));
            }
        });
    }

    /**
     * All favourites, newest first, each with its favourite flag set.
     */
    public static void queryFavorites(final FnRunnable<List<InfoStreamNewsBean>> callback) {
        UiThreadUtil.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<InfoStreamNewsBean> list = new ArrayList<>();
                try {
                    SQLiteDatabase db = db();
                    Cursor c = db.query(TABLE, new String[]{"json", "fav_date"}, null, null, null, null, "fav_date DESC");
                    while (c.moveToNext()) {
                        InfoStreamNewsBean bean = SmartInfoStream.GSON.fromJson(c.getString(0), InfoStreamNewsBean.class);
                        // The fav_date column takes precedence over the date inside the JSON, and
                        // every bean is flagged as a favourite because it came from this table.
                        bean.setFavDate(c.getLong(1));
                        bean.setFavStatus(true);
                        list.add(bean);
                    }
                    c.close();
                    db.close();
                } catch (Exception e) {
                    // A failure partway through leaves the beans read before it in the list; the
                    // callback always gets a list, empty when nothing was read.
                    DebugLogUtil.d(TAG, "queryFavorites " + e);
                }
                UiThreadUtil.getInstance().runOnUiThread(callback.setArg(list));
            }
        });
    }
}
