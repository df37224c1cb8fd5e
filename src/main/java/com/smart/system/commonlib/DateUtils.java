/*
 * Wraps epoch milliseconds in a Date and formats the current local day as text.
 */
package com.smart.system.commonlib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static Date getDate(long timeMillis) {
        return new Date(timeMillis);
    }

    /**
     * Today's local date as yyyy-MM-dd.
     */
    public static String currentDate() {
        // Locale.US keeps ASCII digits whatever the user's locale. A new formatter on each call
        // means no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
