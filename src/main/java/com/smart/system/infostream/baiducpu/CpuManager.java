/*
 * A process-wide holder for the content SDK's ids. init() stores them and, when the app sid is
 * non-null, marks the SDK ready and calls every waiting listener once.
 */
package com.smart.system.infostream.baiducpu;

import com.smart.system.infostream.common.debug.DebugLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Baidu content SDK's state: its app sid and sub channel come with the server config, which
 * completes its init and tells the waiting listeners.
 */
public class CpuManager {
    private static final String TAG = "CpuManager";
    private static final CpuManager INSTANCE = new CpuManager();
    private String mBdCpuAppSid;
    private String mBdSubChannelId;
    private boolean mInit;
    private final List<CpuListener> mListeners = new ArrayList<>();

    public static CpuManager getInstance() {
        return INSTANCE;
    }

    /** The SDK is part of this build. */
    public boolean isSupportCpuSdk() {
        return true;
    }

    public boolean isBdCpuInit() {
        return mInit;
    }

    /**
     * Inits the SDK with the config's ids; a null app sid leaves it uninitialised.
     */
    public void init(String appSid, String subChannelId) {
        DebugLogUtil.d(TAG, "init appSid:" + appSid + ", subChannelId:" + subChannelId);
        mBdCpuAppSid = appSid;
        mBdSubChannelId = subChannelId;
        // A later init with a null app sid puts the state back to uninitialised while still
        // keeping the new ids.
        mInit = appSid != null;
        if (mInit) {
            // The list is copied and then cleared before the calls, so each listener fires once. A
            // listener that registers again from onInitComplete waits for the next successful init
            // instead of being called in this loop.
            List<CpuListener> listeners = new ArrayList<>(mListeners);
            mListeners.clear();
            for (CpuListener listener : listeners) {
                listener.onInitComplete();
            }
        }
    }

    public void addCpuListener(CpuListener listener) {
        // Duplicates, by equals, are ignored; a listener added after init has run is not called
        // until init runs again with a non-null sid.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public String getBdCpuAppSid() {
        return mBdCpuAppSid;
    }

    public String getBdSubChannelId() {
        return mBdSubChannelId;
    }

    public interface CpuListener {
        void onInitComplete();
    }
}
