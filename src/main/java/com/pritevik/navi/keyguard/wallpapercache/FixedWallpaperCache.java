/*
 * Decodes each wallpaper's image through KeyguardWallpaperManager.decode with factor 4 and saves
 * it as <imgId>.png in the thumbnail folder, replacing any file of that name. Global.init must
 * have run, since the folder is built from its context.
 */
package com.pritevik.navi.keyguard.wallpapercache;

import android.graphics.Bitmap;

import com.pritevik.navi.keyguard.KeyguardWallpaperManager;
import com.pritevik.navi.keyguard.util.KeyguardInitUtil;
import com.pritevik.storylocker.Global;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/** Writes a quarter-size thumbnail of each given wallpaper to the thumbnail folder. */
public final class FixedWallpaperCache {
    private static final FixedWallpaperCache INSTANCE = new FixedWallpaperCache();

    public static FixedWallpaperCache getInstance() {
        return INSTANCE;
    }

    public void cache(List<Wallpaper> wallpapers) {
        File dir = KeyguardInitUtil.getThumbnailFolder(Global.getContext());
        for (Wallpaper w : wallpapers) {
            Bitmap bitmap = KeyguardWallpaperManager.decode(w.getImgPath(), 4);
            // A wallpaper whose image cannot be decoded is skipped, and the loop goes on with the
            // next one.
            if (bitmap == null) {
                continue;
            }
            try (OutputStream out = new FileOutputStream(new File(dir, w.getImgId() + ".png"))) {
                // PNG is lossless, so the quality value 100 has no effect; a failed write is
                // logged and the remaining wallpapers are still processed.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                DebugLogUtil.e("FixedWallpaperCache", "thumbnail " + w.getImgId(), e);
            }
        }
    }
}
