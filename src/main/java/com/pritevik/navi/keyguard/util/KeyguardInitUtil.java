/*
 * Both folders sit under the app's files directory, and each lookup tries to create them, so
 * callers get their folders made before use.
 */
package com.pritevik.navi.keyguard.util;

import android.content.Context;

import java.io.File;

/** Makes the keyguard's folders: the fixed (built-in) wallpapers and their thumbnails. */
public final class KeyguardInitUtil {
    private KeyguardInitUtil() {
    }

    public static void init(Context ctx) {
        getFixedFolder(ctx);
        getThumbnailFolder(ctx);
    }

    public static File getFixedFolder(Context ctx) {
        return dir(ctx, "wallpaper/fixed");
    }

    public static File getThumbnailFolder(Context ctx) {
        return dir(ctx, "wallpaper/thumbnail");
    }

    private static File dir(Context ctx, String name) {
        File dir = new File(ctx.getFilesDir(), name);
        // mkdirs returns false both when the folder already exists and when it cannot be made; the
        // result is not checked, so a failure shows up only when a file is written.
        dir.mkdirs();
        return dir;
    }
}
