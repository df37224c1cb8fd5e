/*
 * Maps Wallpaper objects to and from rows of the wallpaper table that StorylockerDBInitManager
 * creates. insert flattens a wallpaper's caption, detail app and primary crystal ball into
 * columns, and query rebuilds them from those columns, so the two must agree on column names and
 * on which values are stored as null. Every call opens the writable database through the
 * StorylockerDBInitManager singleton, which reads Global's context. getInstance sets that context
 * first, so callers must obtain this object through getInstance before running any query.
 */
package com.pritevik.storylocker.db.storylocker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pritevik.storylocker.Global;
import com.pritevik.storylocker.appdownload.entity.DetailOpenApp;
import com.pritevik.storylocker.entity.Caption;
import com.pritevik.storylocker.entity.CrystalBall;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.provider.storylocker.StorylockerDBInitManager;

/** The wallpaper table of the keyguard database. */
public final class WallpaperDBManager {
    private static final String TABLE = StorylockerDBInitManager.TABLE_WALLPAPER;
    private static final WallpaperDBManager INSTANCE = new WallpaperDBManager();

    public static WallpaperDBManager getInstance(Context ctx) {
        // StorylockerDBInitManager.getInstance reads Global.getContext(), so Global must hold a
        // context before db() is first called. Only the first caller's ctx is passed to
        // Global.init.
        if (Global.getContext() == null) {
            Global.init(ctx);
        }
        return INSTANCE;
    }

    private SQLiteDatabase db() {
        return StorylockerDBInitManager.getInstance().getWritableDatabase();
    }

    /** The carousel in its showing order. */
    public WallpaperList queryAllWallpapers() {
        return query(null, null);
    }

    /** The wallpapers that ship with the app. */
    public WallpaperList queryAllWallpapersFromFixedFolder() {
        // Matches the rows that insert wrote with isFixed() true, which it stores as 1.
        return query("fixed = ?", new String[]{"1"});
    }

    public int count() {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            // COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public void insert(Wallpaper w) {
        ContentValues v = new ContentValues();
        v.put("img_id", w.getImgId());
        v.put("type_id", w.getTypeId());
        v.put("img_source", w.getImgSource());
        v.put("img_path", w.getImgPath());
        Caption caption = w.getCaption();
        // Without a caption, the title and link columns stay null. query then builds a caption
        // with a null title and LinkState.NONE.
        if (caption != null) {
            v.put("title", caption.getTitle());
            // Only URL links are stored. An APP or NONE link is written as null and comes back as
            // LinkState.NONE, so APP links do not survive a round trip.
            v.put("link", caption.getLinkState() == Caption.LinkState.URL ? caption.getLink() : null);
        }
        v.put("remove_enable", w.getWallpaperRemoveEnable());
        v.put("fixed", w.isFixed() ? 1 : 0);
        DetailOpenApp app = w.getDetailAppOpen();
        // With no detail app, both detail columns stay null and query sets no detail app.
        if (app != null) {
            v.put("detail_url", app.getUrl());
            v.put("detail_url_type", app.getUrlType());
        }
        v.put("detail_open_mode", w.getDetailOpenMode());
        CrystalBall ball = w.getCrystalBallHolder().getCurrentPrimaryCrystalBall();
        // Only the primary crystal ball's id is kept; null means the wallpaper has no ball.
        v.put("crystal_ball_id", ball == null ? null : ball.getId());
        // The sort key equals img_id, so queries return wallpapers in ascending id order.
        v.put("sort", w.getImgId());
        // img_id is the primary key, so CONFLICT_REPLACE overwrites an existing row with the same
        // id instead of failing.
        db().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(Wallpaper w) {
        // Matches by img_id only; deleting a wallpaper that has no row changes nothing.
        db().delete(TABLE, "img_id = ?", new String[]{String.valueOf(w.getImgId())});
    }

    private WallpaperList query(String where, String[] args) {
        WallpaperList list = new WallpaperList();
        // A null where returns every row. All rows come back ordered by the sort column.
        try (Cursor c = db().query(TABLE, null, where, args, null, null, "sort")) {
            while (c.moveToNext()) {
                Wallpaper w = new Wallpaper();
                w.setImgId(c.getInt(c.getColumnIndexOrThrow("img_id")));
                w.setTypeId(c.getInt(c.getColumnIndexOrThrow("type_id")));
                w.setImgSource(c.getString(c.getColumnIndexOrThrow("img_source")));
                w.setImgPath(c.getString(c.getColumnIndexOrThrow("img_path")));
                // The link column decides the link state: non-null gives URL and null gives NONE,
                // mirroring what insert writes.
                String link = c.getString(c.getColumnIndexOrThrow("link"));
                w.setCaption(new Caption(c.getString(c.getColumnIndexOrThrow("title")), link,
                        link == null ? Caption.LinkState.NONE : Caption.LinkState.URL));
                w.setWallpaperRemoveEnable(c.getInt(c.getColumnIndexOrThrow("remove_enable")));
                // Exposure state and counts are not stored, so a reloaded wallpaper starts with no
                // exposure.
                w.setFixed(c.getInt(c.getColumnIndexOrThrow("fixed")) != 0);
                String url = c.getString(c.getColumnIndexOrThrow("detail_url"));
                if (url != null) {
                    w.setDetailAppOpen(new DetailOpenApp(url, c.getString(c.getColumnIndexOrThrow("detail_url_type"))));
                }
                w.setDetailOpenMode(c.getInt(c.getColumnIndexOrThrow("detail_open_mode")));
                int ball = c.getColumnIndexOrThrow("crystal_ball_id");
                // isNull is checked first because getInt cannot tell a null column from 0, and a
                // ball with id 0 would otherwise be created.
                if (!c.isNull(ball)) {
                    w.getCrystalBallHolder().setCurrentPrimaryCrystalBall(new CrystalBall(c.getInt(ball)));
                }
                list.add(w);
            }
        }
        return list;
    }
}
