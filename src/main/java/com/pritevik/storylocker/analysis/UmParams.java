/*
 * Stores every value in its String.valueOf form, so null becomes "null" and a repeated key keeps
 * its last value; build returns the map itself, not a copy.
 */
package com.pritevik.storylocker.analysis;

import java.util.HashMap;
import java.util.Map;

/** Builds the parameter map of an analytics event. */
public class UmParams {
    private final Map<String, String> mParams = new HashMap<>();

    public UmParams append(String key, Object value) {
        mParams.put(key, String.valueOf(value));
        return this;
    }

    public Map<String, String> build() {
        return mParams;
    }
}
