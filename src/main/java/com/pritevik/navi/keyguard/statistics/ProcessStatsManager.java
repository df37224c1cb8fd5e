/*
 * A singleton whose init queues one HKAgent EVENT_PROCESS_START record with the current process
 * id; for example, pid 1234 is queued as 2400002:1234.
 */
package com.pritevik.navi.keyguard.statistics;

import android.content.Context;

import com.pritevik.storylocker.analysis.HKAgent;

import java.util.Arrays;

/** Reports each start of the keyguard in a process (EVENT_PROCESS_START with the pid). */
public final class ProcessStatsManager {
    public static final int EVENT_PROCESS_START = 2400002;
    private static final ProcessStatsManager INSTANCE = new ProcessStatsManager();

    public static ProcessStatsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        // Every call queues a new record, so the number of records equals the number of init
        // calls.
        HKAgent.onCommonEvent(ctx, EVENT_PROCESS_START, Arrays.asList(String.valueOf(android.os.Process.myPid())));
    }
}
