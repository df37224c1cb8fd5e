package com.obtatec.filemanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Test double of the media store: one files table behind every media Uri. */
public class FakeMediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static FakeMediaProvider install() {
        return Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
    }

    /** Idles the main looper while background work (query threads, timers) finishes. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, at most 15 s. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            settle(50);
        }
    }

    public void add(String path, long size) {
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("_size", size);
        v.put("title", path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
        db.insert("files", null, v);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, title TEXT, _display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete("files", selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
