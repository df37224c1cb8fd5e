/*
 * Plain holder of three public strings that callers fill and read directly, with no accessors or
 * checks.
 */
package com.obtatec.filemanager.musiclibrary;

/** A downloaded ringtone: its id (the name of its folder), file name and path. */
public class RingInfo {
    public String mId;
    public String mName;
    public String mSavePath;
}
