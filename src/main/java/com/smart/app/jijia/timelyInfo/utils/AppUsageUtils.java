/*
 * Records the first start once and derives the install age from it in calendar days, using
 * DateUtils2.diffDays.
 */
package com.smart.app.jijia.timelyInfo.utils;

import com.smart.app.jijia.timelyInfo.PrefsUtil;

import java.util.Date;

/**
 * How long the app has been installed: the first start is kept in preferences, and the first
 * day counts as alive day 1.
 */
public class AppUsageUtils {
    /** This build's version code; kept as new_user_version_code when a new user first starts it. */
    public static final long VERSION_CODE = 10301013L;

    public static void init() {
        // A stored 0 means the app never started before, so later calls leave the first time and
        // the version code unchanged.
        if (PrefsUtil.getLong("first_start_time", 0) == 0) {
            PrefsUtil.putLong("first_start_time", System.currentTimeMillis());
            PrefsUtil.putLong("new_user_version_code", VERSION_CODE);
        }
    }

    public static int getAliveDays() {
        long first = PrefsUtil.getLong("first_start_time", 0);
        if (first == 0) {
            return 1;
        }
        // A first start yesterday evening and now this morning give diffDays 1, so alive day 2.
        return DateUtils2.diffDays(new Date(first), new Date()) + 1;
    }
}
