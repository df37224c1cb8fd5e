/*
 * Builds a DexClassLoader over an APK file in the app's files directory, at most once per
 * instance, with the app's own class loader as parent. The singleton is replaced whenever a
 * different Context is passed, which drops any loader the previous instance held.
 */
package com.pritevik.storylocker.dynamic.zookingsoft;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Loads the third-party (zookingsoft) wallpaper plugin, files/zookingsoft/plugin.apk, when it has
 * been downloaded. create() says whether the plugin is loaded.
 */
public final class ZookingsoftLoadWrapper {
    private static ZookingsoftLoadWrapper sInstance;
    private final Context mContext;
    private ClassLoader mLoader;

    private ZookingsoftLoadWrapper(Context ctx) {
        mContext = ctx;
    }

    public static synchronized ZookingsoftLoadWrapper getInstance(Context ctx) {
        // Contexts are compared by identity, so alternating between an activity and the
        // application context creates a new instance each time.
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new ZookingsoftLoadWrapper(ctx);
        }
        return sInstance;
    }

    public synchronized boolean create() {
        if (mLoader != null) {
            return true;
        }
        File plugin = new File(mContext.getFilesDir(), "zookingsoft/plugin.apk");
        // Returns false without caching anything, so a later call tries again once the file
        // exists.
        if (!plugin.isFile()) {
            DebugLogUtil.d("Zookingsoft", "no plugin");
            return false;
        }
        // Optimized code goes to the code cache directory. No native library path is given.
        mLoader = new DexClassLoader(plugin.getPath(), mContext.getCodeCacheDir().getPath(), null,
                mContext.getClassLoader());
        return true;
    }
}
