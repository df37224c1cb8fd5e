/*
 * Counts call-log entries of missed type that are still flagged new and stores that count; one
 * instance is kept for the last context given.
 */
package com.pritevik.navi.keyguard.ui.missinfo;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.pritevik.storylocker.debug.DebugLogUtil;

/** Loads the number of new missed calls for the keyguard. */
public final class MissInfoLoader {
    private static MissInfoLoader sInstance;
    private final Context mContext;
    private int mMissedCalls;

    private MissInfoLoader(Context ctx) {
        mContext = ctx;
    }

    public static synchronized MissInfoLoader getInstance(Context ctx) {
        if (sInstance == null || sInstance.mContext != ctx) {
            sInstance = new MissInfoLoader(ctx);
        }
        return sInstance;
    }

    public void load() {
        // Only the _ID column is fetched because just the row count is needed; try-with-resources
        // closes the cursor, and a null cursor counts as zero.
        try (Cursor c = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID},
                CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"}, null)) {
            mMissedCalls = c == null ? 0 : c.getCount();
        } catch (SecurityException e) {
            DebugLogUtil.e("MissInfoLoader", "no call log permission", e);
        }
    }
}
