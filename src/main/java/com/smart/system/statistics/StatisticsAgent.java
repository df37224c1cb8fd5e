/*
 * Events are written to the database on a worker from NotImmediateWorkerPool, so onEvent returns
 * at once. uploadLog hands a source id to UploadStatisticsManager, which does the upload.
 */
package com.smart.system.statistics;

import android.content.Context;

import com.smart.system.statistics.db.StatisticsSQLiteOpenHelper;
import com.smart.system.statistics.manager.UploadStatisticsManager;
import com.smart.system.statistics.thread.NotImmediateWorkerPool;
import com.smart.system.statistics.thread.Worker;
import com.smart.system.statistics.util.StatisticsJsonUtils;

import java.util.HashMap;
import java.util.Map;

/** Records events of a source and asks for the upload of a source's events. */
public final class StatisticsAgent {
    private StatisticsAgent() {
    }

    /** Stores the event as a Smart_System_Statistics_common row of the source, off the caller's thread. */
    public static void onEvent(Context context, final String fromId, final String eventId, Map<String, String> params) {
        // The queued task keeps only the application context, so no Activity is held while it
        // waits.
        final Context appContext = context.getApplicationContext();
        // The time is taken now, on the caller's thread, so a write that waits in the queue still
        // stores the moment of the event.
        final long time = System.currentTimeMillis();
        // Copied before queueing so that later changes to the caller's map, such as a DataMap
        // filled again, do not reach the stored event.
        final Map<String, String> copy = params == null ? null : new HashMap<>(params);
        NotImmediateWorkerPool.getInstance().execute(new Worker() {
            @Override
            protected void runTask() {
                StatisticsSQLiteOpenHelper.getInstance(appContext)
                        .addEvent(fromId, StatisticsJsonUtils.eventToJson(eventId, time, copy));
            }
        });
    }

    public static void uploadLog(Context context, String fromId) {
        UploadStatisticsManager.getInstance().uploadStatisticsLogs(fromId);
    }
}
