/*
 * Collection helpers that treat a null collection as empty instead of throwing.
 */
package com.smart.system.commonlib;

import java.util.Collection;

/**
 * Null-safe collection helpers.
 */
public class CommonUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Adds every element of src to dest; a null src adds nothing.
     */
    public static <T> void addAll(Collection<T> dest, Collection<? extends T> src) {
        // A null dest is skipped as well, not just a null src.
        if (dest != null && src != null) {
            dest.addAll(src);
        }
    }
}
