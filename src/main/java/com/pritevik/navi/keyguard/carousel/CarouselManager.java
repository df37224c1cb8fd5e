/*
 * One process-wide holder of two captions, set and read from any thread through volatile fields.
 * It also deletes a wallpaper row through WallpaperDBManager on the global context.
 */
package com.pritevik.navi.keyguard.carousel;

import com.pritevik.storylocker.Global;
import com.pritevik.storylocker.db.storylocker.WallpaperDBManager;
import com.pritevik.storylocker.entity.Caption;
import com.pritevik.storylocker.entity.Wallpaper;

/**
 * The wallpaper carousel: the caption whose link the user opened, the caption last shown, and
 * removal of a wallpaper whose detail has been seen.
 */
public final class CarouselManager {
    private static final CarouselManager INSTANCE = new CarouselManager();
    private volatile Caption mCaption;
    private volatile Caption mShownCaption;

    public static CarouselManager getInstance() {
        return INSTANCE;
    }

    public Caption getCaption() {
        return mCaption;
    }

    /**
     * DetailActivity sets this just before it opens a caption's link.
     */
    public void setCaption(Caption caption) {
        mCaption = caption;
    }

    public void setShownCaption(Caption caption) {
        mShownCaption = caption;
    }

    public void removeWallpaper(Wallpaper wallpaper) {
        // A null wallpaper is ignored rather than passed to the database.
        if (wallpaper != null) {
            WallpaperDBManager.getInstance(Global.getContext()).delete(wallpaper);
        }
    }
}
