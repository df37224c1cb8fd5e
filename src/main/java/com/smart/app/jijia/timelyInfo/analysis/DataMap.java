/*
 * A HashMap of strings with chainable putters that turn ints and booleans into their string form
 * for analytics event parameters.
 */
package com.smart.app.jijia.timelyInfo.analysis;

import java.util.HashMap;

public class DataMap extends HashMap<String, String> {
    public static DataMap create() {
        return new DataMap();
    }

    public DataMap putInt(String key, int value) {
        this.put(key, String.valueOf(value));
        return this;
    }

    public DataMap putString(String key, String value) {
        // A null value is stored as the text "null", so this method never puts a null value into
        // the map.
        this.put(key, value != null ? value : "null");
        return this;
    }

    public DataMap putBoolean(String key, boolean value) {
        this.put(key, String.valueOf(value));
        return this;
    }
}
