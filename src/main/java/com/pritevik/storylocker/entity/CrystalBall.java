/*
 * Immutable id holder; WallpaperDBManager stores and restores only this id.
 */
package com.pritevik.storylocker.entity;

/** A small floating link shown over a wallpaper. */
public class CrystalBall {
    private final int mId;

    public CrystalBall(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
