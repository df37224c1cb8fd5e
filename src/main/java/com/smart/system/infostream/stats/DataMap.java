/*
 * Event parameters kept as strings: append stores String.valueOf of any value, so null becomes
 * "null", and returns the map so calls chain.
 */
package com.smart.system.infostream.stats;

import java.util.HashMap;

/**
 * The parameters of one statistics event.
 */
public class DataMap extends HashMap<String, String> {

    public static DataMap get() {
        return new DataMap();
    }

    public DataMap append(String key, Object value) {
        put(key, String.valueOf(value));
        return this;
    }
}
