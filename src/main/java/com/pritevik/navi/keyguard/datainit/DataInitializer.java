/*
 * Runs only against an empty wallpaper table. For each entry of the image array, it copies the raw
 * resource to a numbered PNG in the fixed folder and inserts a fixed wallpaper row with the title
 * at the same index. Afterwards the keyguard is told to reload its list, even if the copy failed
 * part-way.
 */
package com.pritevik.navi.keyguard.datainit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.pritevik.navi.keyguard.KeyguardViewHostManager;
import com.pritevik.navi.keyguard.util.KeyguardInitUtil;
import com.pritevik.storylocker.db.storylocker.WallpaperDBManager;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Caption;
import com.pritevik.storylocker.entity.Wallpaper;
import com.smart.system.keyguard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * First data of the keyguard: while the wallpaper table is empty, the wallpapers that ship with
 * the app are copied into the fixed folder and entered in the table, and the keyguard reloads
 * its list.
 */
public final class DataInitializer {
    private DataInitializer() {
    }

    public static void init(Context ctx) {
        WallpaperDBManager db = WallpaperDBManager.getInstance(ctx);
        // Any row already present skips everything, so a second run does nothing.
        if (db.count() > 0) {
            return;
        }
        Resources res = ctx.getResources();
        TypedArray images = res.obtainTypedArray(R.array.keyguard_fixed_wallpapers);
        // Titles are read by the same index as images, so the title array must be at least as long
        // as the image array.
        String[] titles = res.getStringArray(R.array.keyguard_fixed_wallpaper_titles);
        File dir = KeyguardInitUtil.getFixedFolder(ctx);
        try {
            for (int i = 0; i < images.length(); i++) {
                // Index i becomes file i + 1 and image id i + 1, so the first image is 1.png with
                // id 1.
                File file = new File(dir, (i + 1) + ".png");
                try (InputStream in = res.openRawResource(images.getResourceId(i, 0));
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                Wallpaper w = new Wallpaper();
                w.setImgId(i + 1);
                w.setImgSource("fixed");
                w.setImgPath(file.getPath());
                w.setCaption(new Caption(titles[i], null, Caption.LinkState.NONE));
                w.setFixed(true);
                db.insert(w);
            }
        } catch (IOException e) {
            DebugLogUtil.e("DataInitializer", "copy of the fixed wallpapers failed", e);
        } finally {
            // The TypedArray is recycled on every path, including the failure path.
            images.recycle();
        }
        KeyguardViewHostManager.notifyNextRefreshWallpaperList(ctx);
    }
}
