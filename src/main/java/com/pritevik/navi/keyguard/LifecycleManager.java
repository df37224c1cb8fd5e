/*
 * Holds one process-wide callback registration that reacts to memory pressure from the system.
 * When the trim level reaches the background level and the keyguard is not on screen, the
 * wallpaper manager is told to hide, and that is how the bitmap is released.
 */
package com.pritevik.navi.keyguard;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

/** Lets go of the wallpaper bitmap when the system runs low on memory while the keyguard is hidden. */
public final class LifecycleManager {
    private static final LifecycleManager INSTANCE = new LifecycleManager();

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call registers another callback, so this should run once per process.
     */
    public void init(Context ctx) {
        ctx.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                KeyguardViewHostManager manager = KeyguardViewHostManager.getInstance();
                // Only levels from TRIM_MEMORY_BACKGROUND up pass, so the running-app and
                // UI-hidden levels are ignored. A null manager means there is no keyguard host
                // yet.
                if (level >= TRIM_MEMORY_BACKGROUND && manager != null && !manager.isShowing()) {
                    manager.getKeyguardWallpaperManager().onHide();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                // Low memory is treated as the strongest trim level, so it takes the same path and
                // is subject to the same showing check.
                onTrimMemory(TRIM_MEMORY_COMPLETE);
            }
        });
    }
}
