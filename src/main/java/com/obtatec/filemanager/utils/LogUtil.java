/*
 * Builds a tag and a message from varargs and sends them to the debug or info log.
 */
package com.obtatec.filemanager.utils;

import android.util.Log;

/** Logs the given parts joined; the first part is the tag when more than one is given. */
public class LogUtil {
    private static final String TAG = "FileManager";

    /**
     * With zero or one part the fixed tag is used. For example, d("a","b","c") logs tag a with
     * message bc, and d() logs an empty message under the fixed tag.
     */
    private static String[] split(String... parts) {
        if (parts.length < 2) {
            return new String[]{TAG, parts.length == 0 ? "" : parts[0]};
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            sb.append(parts[i]);
        }
        return new String[]{parts[0], sb.toString()};
    }

    public static void d(String... parts) {
        String[] s = split(parts);
        Log.d(s[0], s[1]);
    }

    public static void i(String... parts) {
        String[] s = split(parts);
        Log.i(s[0], s[1]);
    }
}
