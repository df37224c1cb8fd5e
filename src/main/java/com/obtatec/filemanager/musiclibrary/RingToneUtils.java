/*
 * Holds shared constants for the ringtone feature: server URLs, page size, content types, the
 * download folder suffix and player broadcast actions. It also has helpers to format a duration
 * and to check the SDK level. A marker file on external storage switches the server getters
 * between test and production URLs.
 */
package com.obtatec.filemanager.musiclibrary;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class RingToneUtils {
    public static final String GIONEE_CMCC_SERVER_URL = "http://music.vendor.example/music/cmcc";
    public static final String GIONEE_SERVER_URL = "http://music.vendor.example";
    
    public static final String TEST_GIONEE_CMCC_SERVER_URL = "http://t-music.vendor.example/music/cmcc";
    public static final String TEST_GIONEE_SERVER_URL = "http://t-music.vendor.example";
    
    public static final int NUM_PER_PAGE = 20;
    public static final String CONTENT_TYPE_RING = "ring";
    public static final String CONTENT_TYPE_CRBT = "crbt";
    /**
     * A suffix meant to be appended to a storage root path, as RingDownloadManager does with the
     * data directory.
     */
    public static final String RINGTONE_DOWNLOAD_ROOT = "/Ringtones/download/";
    
    public static final String ACTION_PLAY= "com.obtatec.ringtone.action.play";
    public static final String ACTION_PAUSE= "com.obtatec.ringtone.action.pause";
    public static final String ACTION_STOP = "com.obtatec.ringtone.action.stop";
    
    private final static String TAG = "RingToneUtils";
    
    /**
     * Turns a millisecond string into zero-padded minutes and seconds, dropping any leftover
     * milliseconds: "75500" gives "01:15" and "9000" gives "00:09". Minutes are not capped, so
     * "3600000" gives "60:00". Null, blank, negative, non-numeric or out-of-int-range input gives
     * "00:00".
     */
    public static String formatDuration(String time) {
        if (null == time || "".equals(time.trim()) || time.startsWith("-")) {
            return "00:00";
        }
        try {
            int minute = 0;
            int second = 0;
            int timeInMSec = Integer.parseInt(time);
            int duration = timeInMSec / 1000;
            String dis = "";
            if (duration < 60) {
                if (duration < 10) {
                    dis = "00:0" + duration;
                } else {
                    dis = "00:" + duration;
                }
            } else {
                minute = duration / 60;
                second = duration % 60;
                if (minute < 10) {
                    if (second < 10) {
                        dis = "0" + minute + ":0" + second;
                    } else {
                        dis = "0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        dis = minute + ":0" + second;
                    } else {
                        dis = minute + ":" + second;
                    }
                }
            }
            return dis;
            
        } catch (NumberFormatException e) {
            return "00:00";
        }
    }
    
    /**
     * True only when external storage is mounted and the marker file exists at its root. It is
     * checked on every call, so adding or removing the file switches URLs without a restart.
     */
    public static boolean isInTestEnviroment() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File root = Environment.getExternalStorageDirectory();
            File f = new File(root, "gnringtone1234567890");
            return f.exists();
        } else {
            return false;
        }
    }
    
    public static String getCmccServerUrl() {
        // Decided on every call, so each URL lookup reads storage state again.
        return isInTestEnviroment() ? TEST_GIONEE_CMCC_SERVER_URL : GIONEE_CMCC_SERVER_URL;
    }
    
    public static String getGionServerUrl() {
        return isInTestEnviroment() ? TEST_GIONEE_SERVER_URL : GIONEE_SERVER_URL;
    }
    
    /**
         * @param sdkVersion SDK api版本标识号,api 8 编程中版本号为 8 以此类推
         * @return boolean
         */
    public static boolean isSdkVersionHigerThanGiven(int sdkVersion) {
        int sdk = Build.VERSION.SDK_INT;
        Log.i(TAG, "Build.VERSION.SDK_INT=" + sdk);
        // Strictly greater: on SDK 23 an argument of 23 gives false.
        return (sdk > sdkVersion);
    }
}
