/*
 * Measures free space on external storage and on the data partition with StatFs, and picks a
 * location able to hold a file of a given size. External storage is preferred; the data directory
 * is the fallback.
 */
package com.obtatec.filemanager.musiclibrary;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class StorageUtils {

    public final static String TAG = "StorageUtils";
    
    private static String[] getAndroidMountedPath(Context context) {
        String external = Environment.getExternalStorageDirectory().getPath();
        String internal = Environment.getDataDirectory().getPath();
        
        Log.i(TAG, "external=" + external);
        Log.i(TAG, "internal=" + internal);
        return new String[] { external, internal };
    }

    public static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Both factors are widened to long before multiplying, so 1,000,000 blocks of 4096
            // bytes gives 4,096,000,000 without int overflow.
            return availableBlocks * blockSize;
        } else {
            // Unmounted storage reports -1, so the external check in getAvailableSdPath fails for
            // any non-negative size and falls to internal storage.
            return -1;
        }
    }

    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static String getAvailableSdPath(Context context, long fileSize) {
        // Free space must be strictly larger than fileSize, so an exact fit is refused; null means
        // neither location has room.
        if (getAvailableExternalMemorySize() > fileSize) {
            return Environment.getExternalStorageDirectory().getPath();
        } else if (getAvailableInternalMemorySize() > fileSize) {
            return Environment.getDataDirectory().getPath();
        } else {
            return null;
        }
    }

    private static boolean isGioneePhone() {
        String manufacturer = Build.MANUFACTURER;
        Log.i(TAG, "manufacturer=" + manufacturer);
        return "GiONEE".equals(manufacturer);
    }

    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    public static boolean sdMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
