/*
 * Holds a version name in a static field, so it lasts only as long as this process.
 */
package com.pritevik.storylocker.data;

/** Values kept in memory for this process. */
public class DataCacheBase {
    private static String sSKHostVersionName;

    public static void setSKHostVersionName(String versionName) {
        sSKHostVersionName = versionName;
    }
}
