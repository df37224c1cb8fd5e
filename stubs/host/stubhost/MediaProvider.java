/*
 * The start host's media-store stand-in (a phone's media provider, authority "media"): one files
 * table behind every media Uri, filled by add() with what the media scanner records of a file (path,
 * size, title). StartApp fills it from -Dstart.files=DIR; the tests add their own rows.
 */
package stubhost;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static MediaProvider install() {
        return Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * The _display_name column is left null here, while the platform media store fills it with the
     * file's name.
     */
    public void add(String path, long size) {
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("_size", size);
        String name = path.substring(path.lastIndexOf('/') + 1);
        v.put("title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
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
        // This adds no row and gives null, unlike the platform media provider, which stores the
        // row and returns its Uri.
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
