/*
 * Supplies a per-install user id for the content SDK, stored under a fixed preferences key.
 */
package com.smart.system.infostream.baiducpu;

import android.content.Context;

import com.smart.system.infostream.InfoStreamPreferences;

import java.util.UUID;

public class CpuNativeDataLoader {

    /**
     * The user id sent to the content SDK: made once and kept in the preferences.
     */
    public static String getUserId(Context context) {
        InfoStreamPreferences preferences = InfoStreamPreferences.getInstance(context);
        String userId = preferences.getStringPreferences("cpu_user_id", null);
        if (userId == null) {
            // A random UUID without its dashes is 32 hex characters; the first 16 are kept and
            // saved, so later calls return the same id.
            userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            preferences.setStringPreferences("cpu_user_id", userId);
        }
        return userId;
    }
}
