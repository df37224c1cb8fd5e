/*
 * Parses day stamps and config date-times, and counts calendar days between two moments in the
 * default time zone. Each pattern gets a ThreadLocal SimpleDateFormat because that class keeps
 * mutable state and is not thread-safe. Parse failures become null rather than exceptions.
 */
package com.smart.app.jijia.timelyInfo.utils;

import android.support.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    /** Day stamps kept in preferences (activation dates). */
    public static final ThreadLocal<SimpleDateFormat> formatter = format("yyyyMMdd");
    public static final ThreadLocal<SimpleDateFormat> dateFormat = format("yyyy-MM-dd");
    /** Dates from the config server. */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = format("yyyy-MM-dd HH:mm:ss");

    private static ThreadLocal<SimpleDateFormat> format(final String pattern) {
        return new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                // Locale.US keeps the digits and separators ASCII whatever the device language.
                return new SimpleDateFormat(pattern, Locale.US);
            }
        };
    }

    /** A day stamp written with formatter, or null. */
    @Nullable
    public static Date parse(@Nullable String str) {
        return parse(formatter.get(), str);
    }

    /** A config date "yyyy-MM-dd HH:mm:ss", or null. */
    @Nullable
    public static Date parseDate(@Nullable String str) {
        return parse(dateTimeFormat.get(), str);
    }

    private static Date parse(SimpleDateFormat format, String str) {
        // Null input and unparseable input both give null, so callers check only one case.
        if (str == null) {
            return null;
        }
        try {
            return format.parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Calendar days from from to to: 1 for yesterday and today, whatever the hours. */
    public static int diffDays(Date from, Date to) {
        // Rounding absorbs days of 23 or 25 hours at daylight-saving changes. E.g. 23:00 one day
        // to 01:00 the next gives 86,400,000 / 86,400,000 = 1. A to earlier than from gives a
        // negative count.
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / 86400000d);
    }

    private static long startOfDay(Date date) {
        // Calendar.getInstance uses the default time zone, so day boundaries follow the device's
        // local midnight.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
