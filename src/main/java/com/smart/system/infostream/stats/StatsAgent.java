/*
 * Gate between the info stream and the statistics library: every event goes out under the fixed
 * FROM_ID, and a null context drops the event without error.
 */
package com.smart.system.infostream.stats;

import android.content.Context;

import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.statistics.StatisticsAgent;

/**
 * Records the info stream's events with the statistics module under its source id.
 */
public class StatsAgent {
    public static final String FROM_ID = String.valueOf(8010000);

    /**
     * Whether events can be recorded: SmartInfoStream.init has registered the source.
     */
    public static boolean support() {
        return SmartInfoStream.getAppCtx() != null;
    }

    public static void onEvent(Context context, String eventId, DataMap map) {
        // Without a context no event is queued and the caller is not told.
        if (context != null) {
            StatisticsAgent.onEvent(context, FROM_ID, eventId, map);
        }
    }
}
