/*
 * Holds shared constants for the ringtone library and small helpers around them. formatDuration
 * turns a millisecond string into a zero-padded "mm:ss" label. The server URL getters return the
 * test URLs only when a marker file exists in the root of mounted external storage, and the
 * production URLs otherwise. The SDK helper compares the running API level against a given one.
 */
package com.quatalio.app.android.timelyInfo.musiclibrary;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class RingToneUtils {
    private static final String TAG = "RingToneUtils";
    /**
     * Page size for list requests.
     */
    public static final int NUM_PER_PAGE = 20;

    public static final String GIONEE_SERVER_URL = "http://music.example";
    public static final String GIONEE_CMCC_SERVER_URL = "http://music.example/music/cmcc";
    public static final String CONTENT_TYPE_CRBT = "crbt";
    public static final String CONTENT_TYPE_RING = "ring";
    public static final String ACTION_PLAY = "com.obtatec.ringtone.action.play";
    public static final String ACTION_PAUSE = "com.obtatec.ringtone.action.pause";
    public static final String ACTION_STOP = "com.obtatec.ringtone.action.stop";
    /**
     * Same subpath that RingDownloadManager scans for cached downloads.
     */
    public static final String RINGTONE_DOWNLOAD_ROOT = "/Ringtones/download/";

    /**
     * format time from milliseconds to minutes and seconds
     */
    public static String formatDuration(String time) {
        // Null, blank or negative input gives "00:00", and so does non-numeric or out-of-int-range
        // input through the catch below.
        if (time == null || "".equals(time.trim()) || time.startsWith("-")) {
            return "00:00";
        }
        try {
            int timeInt = Integer.parseInt(time);
            // Integer division drops the leftover milliseconds, so "9500" gives 9 seconds and
            // returns "00:09".
            int seconds = timeInt / 1000;
            if (seconds < 10) {
                return "00:0" + seconds;
            }
            if (seconds < 60) {
                return "00:" + seconds;
            }

            // Minutes are not split into hours and get no padding once they reach 10: "125000"
            // gives "02:05", "754000" gives "12:34", and "3600000" gives "60:00".
            int minutes = seconds / 60;
            seconds = seconds % 60;

            if (minutes < 10) {
                if (seconds < 10) {
                    return "0" + minutes + ":0" + seconds;
                }
                return "0" + minutes + ":" + seconds;
            } else {
                if (seconds < 10) {
                    return minutes + ":0" + seconds;
                }
                return minutes + ":" + seconds;
            }
        } catch (NumberFormatException e) {
            return "00:00";
        }
    }

    public static final String TEST_GIONEE_SERVER_URL = "http://t-music.example";
    public static final String TEST_GIONEE_CMCC_SERVER_URL = "http://t-music.example/music/cmcc";

    public static boolean isInTestEnviroment() {
        boolean isExists = false;
        // With external storage unmounted, the result is always false and the production URLs are
        // used.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            // Every call checks the disk again, so creating or removing this marker changes the
            // URLs without a restart.
            File file = new File(Environment.getExternalStorageDirectory(), "gnringtone1234567890");
            isExists = file.exists();
        }
        return isExists;
    }

    public static String getCmccServerUrl() {
        if (! isInTestEnviroment())
            return GIONEE_CMCC_SERVER_URL;
        else
            return TEST_GIONEE_CMCC_SERVER_URL;
    }

    public static String getGionServerUrl() {
        if (! isInTestEnviroment())
            return GIONEE_SERVER_URL;
        else
            return TEST_GIONEE_SERVER_URL;
    }

    public static boolean isSdkVersionHigerThanGiven(int sdkVersion) {
        int curVersion = Build.VERSION.SDK_INT;
        Log.i(TAG, "Build.VERSION.SDK_INT=" + curVersion);
        // The comparison is strict, so passing the current API level returns false.
        return curVersion > sdkVersion;
    }
}
