/*
 * An immutable value holding the four fields of an offered update, set once in the constructor and
 * read only through getters.
 */
package com.pritevik.navi.keyguard.entity;

/** A newer version of the app offered by the version server. */
public class NewVersionInfo {
    private final String mVersionName;
    private final int mVersionCode;
    private final long mSize;
    private final String mReleaseNote;

    /**
     * No field is checked: null names or notes and any size or code are stored as given.
     */
    public NewVersionInfo(String versionName, int versionCode, long size, String releaseNote) {
        mVersionName = versionName;
        mVersionCode = versionCode;
        mSize = size;
        mReleaseNote = releaseNote;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    /** Size of the apk in bytes. */
    public long getSize() {
        return mSize;
    }

    public String getReleaseNote() {
        return mReleaseNote;
    }
}
