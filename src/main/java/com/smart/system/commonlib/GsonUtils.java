/*
 * Wraps one shared Gson instance for turning objects into JSON and back. The parse method returns
 * null instead of throwing.
 */
package com.smart.system.commonlib;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    /**
     * Null when json is null or does not parse.
     */
    public static <T> T fromJsonSafe(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
