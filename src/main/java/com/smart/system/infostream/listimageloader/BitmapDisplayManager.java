/*
 * Loads list-card images with an in-memory cache. A cache hit is shown at once. A miss shows the
 * default picture, then downloads and decodes in the background. It returns to the UI thread to
 * cache the bitmap and show it. The image path stored on the view before loading is the check that
 * decides whether a result still belongs to that view.
 */
package com.smart.system.infostream.listimageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.thread.UiThreadUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads images of list cards into BitmapDisplayViews. A reused view only gets the bitmap of the
 * path it holds when the load ends.
 */
public class BitmapDisplayManager {
    private static final String TAG = "BitmapDisplayManager";
    private static final BitmapDisplayManager INSTANCE = new BitmapDisplayManager();
    /**
     * Capacity 8 * 1024 * 1024 = 8 MiB. sizeOf counts each bitmap's bytes, and the least recently
     * used bitmaps are evicted first.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static BitmapDisplayManager getInstance() {
        return INSTANCE;
    }

    public void display(final String path, final BitmapDisplayView view) {
        // Set first, so a load still running for the view's previous path sees a different path
        // and drops its result.
        view.setImagePath(path);
        Bitmap cached = path == null ? null : mCache.get(path);
        if (cached != null) {
            view.displayCorrectBitmap(cached);
            view.loadImgComplete(path);
            return;
        }
        view.displayDefaultBitmap();
        // With a null path the view keeps the default picture and no load starts.
        if (path == null) {
            return;
        }
        UiThreadUtil.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // The fixed sizes are read on the background thread when the decode starts, not
                // when display was called.
                final Bitmap bitmap = decode(path, view.getFixedWidth(), view.getFixedHeight());
                UiThreadUtil.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            // Cached even when the view has moved on, so the next request for this
                            // path is a hit.
                            mCache.put(path, bitmap);
                        }
                        // A view rebound to another path, or cleared to null, ignores this result.
                        if (!path.equals(view.getImagePath())) {
                            return;
                        }
                        if (bitmap != null) {
                            view.displayCorrectBitmap(bitmap);
                            view.loadImgComplete(path);
                        } else {
                            view.displayFailBitmap();
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int width, int height) {
        try (InputStream in = new URL(path).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Scales only when both sizes are positive. For example, 300 x 200 scales to exactly
            // that size, while 0 x 200 keeps the image's own size.
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (Exception e) {
            DebugLogUtil.d(TAG, "decode " + path + " " + e);
            return null;
        }
    }
}
