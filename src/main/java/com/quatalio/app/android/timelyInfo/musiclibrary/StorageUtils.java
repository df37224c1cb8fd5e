package com.quatalio.app.android.timelyInfo.musiclibrary;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class StorageUtils {
    public static final String TAG = "StorageUtils";
    private static String[] getAndroidMountedPath(Context context) {
        String external = Environment.getExternalStorageDirectory().getPath();
        String internal = Environment.getDataDirectory().getPath();
        Log.i(TAG, "external=" + external);
        Log.i(TAG, "internal=" + internal);

        return new String[]{external, internal};
    }

    /**
     * Get the available space of sdcard
     *
     * @return the size of sdcard; this value will be -1 if there is no external
     * memory or the memory is not available.
     */
    public static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File filePath = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(filePath.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // The product is taken in long, so large volumes do not overflow: 1,000,000 blocks of
            // 4096 bytes is 4,096,000,000.
            return availableBlocks * blockSize;
        } else {
            // -1 means unmounted, which keeps getAvailableSdPath from choosing external storage
            // for any non-negative size.
            return -1;
        }
    }

    /**
     * Get the available space of internal phone memory
     *
     * @return the size of the internal phone memory
     */
    public static long getAvailableInternalMemorySize() {
        File filePath = Environment.getDataDirectory();
        StatFs stat = new StatFs(filePath.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }


    /**
     * get the available path, whether is sdcard or internal memory
     *
     * @param size    the needed size
     * @return the path with enough free space, or null if there is none
     */
    public static String getAvailableSdPath(Context context, long size) {
        // External storage is preferred. Free space must strictly exceed size, so an exact fit
        // falls through to internal storage or null.
        if (getAvailableExternalMemorySize() > size) {
            return Environment.getExternalStorageDirectory().getPath();
        } else if (getAvailableInternalMemorySize() > size) {
            return Environment.getDataDirectory().getPath();
        }
        return null;
    }

    private static boolean isGioneePhone() {
        String manufacturer = Build.MANUFACTURER;
        Log.i(TAG, "manufacturer=" + manufacturer);
        // Exact, case-sensitive match against the manufacturer string.
        return "GiONEE".equals(manufacturer);
    }

    /**
     * Performs the same check as sdMounted.
     */
    public static boolean externalMemoryAvailable() {
        return android.os.Environment
                .getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED);
    }

    public static boolean sdMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
