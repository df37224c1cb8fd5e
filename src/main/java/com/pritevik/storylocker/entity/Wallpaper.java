/*
 * Mutable bean for one wallpaper, filled from a table row by WallpaperDBManager or set up by other
 * code before insert. Most fields are persisted, but the exposure flag and counter live only in
 * memory and reset when a wallpaper is reloaded. The crystal ball holder is created with the
 * object and never replaced, so callers change its primary ball rather than swapping holders.
 */
package com.pritevik.storylocker.entity;

import com.pritevik.storylocker.appdownload.entity.DetailOpenApp;

/** One keyguard wallpaper: its image file, caption, detail link and exposure counters. */
public class Wallpaper {
    /**
     * Primary key in the wallpaper table. It also serves as the sort key and as the identity
     * EventManager compares.
     */
    private int mImgId;
    private int mTypeId;
    private String mImgSource;
    private String mImgPath;
    /**
     * May be null on a new object; objects read from the database always carry a caption.
     */
    private Caption mCaption;
    private int mRemoveEnable;
    private boolean mFixed;
    /**
     * WallpaperDBManager does not persist this field.
     */
    private boolean mIsExposure;
    private int mExposureCount;
    private int mDetailOpenMode;
    /**
     * Null when no detail URL was stored.
     */
    private DetailOpenApp mDetailAppOpen;
    private final CrystalBallHolder mCrystalBallHolder = new CrystalBallHolder();

    public int getImgId() {
        return mImgId;
    }

    public void setImgId(int imgId) {
        mImgId = imgId;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public String getImgSource() {
        return mImgSource;
    }

    public void setImgSource(String imgSource) {
        mImgSource = imgSource;
    }

    public String getImgPath() {
        return mImgPath;
    }

    public void setImgPath(String imgPath) {
        mImgPath = imgPath;
    }

    public Caption getCaption() {
        return mCaption;
    }

    public void setCaption(Caption caption) {
        mCaption = caption;
    }

    /** Non-zero keeps the wallpaper in the carousel after its detail was shown. */
    public int getWallpaperRemoveEnable() {
        return mRemoveEnable;
    }

    public void setWallpaperRemoveEnable(int removeEnable) {
        mRemoveEnable = removeEnable;
    }

    /** True for the wallpapers that ship with the app (the fixed folder). */
    public boolean isFixed() {
        return mFixed;
    }

    public void setFixed(boolean fixed) {
        mFixed = fixed;
    }

    public boolean isExposure() {
        return mIsExposure;
    }

    public void setIsExposure(boolean isExposure) {
        mIsExposure = isExposure;
    }

    public int getExposureCount() {
        return mExposureCount;
    }

    /**
     * Adds n with no overflow check and no floor, so a negative n lowers the count.
     */
    public void increaseExposureCount(int n) {
        mExposureCount += n;
    }

    public int getDetailOpenMode() {
        return mDetailOpenMode;
    }

    public void setDetailOpenMode(int mode) {
        mDetailOpenMode = mode;
    }

    public DetailOpenApp getDetailAppOpen() {
        return mDetailAppOpen;
    }

    public void setDetailAppOpen(DetailOpenApp app) {
        mDetailAppOpen = app;
    }

    public CrystalBallHolder getCrystalBallHolder() {
        return mCrystalBallHolder;
    }

    /** The crystal balls of a wallpaper; the primary one is shown first. */
    public static class CrystalBallHolder {
        private CrystalBall mPrimary;

        /**
         * Null when the wallpaper has no primary ball; WallpaperDBManager then writes a null id.
         */
        public CrystalBall getCurrentPrimaryCrystalBall() {
            return mPrimary;
        }

        public void setCurrentPrimaryCrystalBall(CrystalBall ball) {
            mPrimary = ball;
        }
    }
}
