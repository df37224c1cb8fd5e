/*
 * init reads the URL string resource once into a process-wide singleton.
 */
package com.pritevik.navi.keyguard.configuration;

import android.content.Context;

import com.smart.system.keyguard.R;

/** The keyguard's configuration from its settings resources: the address of its server. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * Null until init runs; getServerUrl returns it as it is.
     */
    private String mServerUrl;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        mServerUrl = ctx.getString(R.string.keyguard_server_url);
    }

    public String getServerUrl() {
        return mServerUrl;
    }
}
