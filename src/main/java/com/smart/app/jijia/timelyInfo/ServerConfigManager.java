/*
 * Fetches the app config from the config server and keeps the last good answer in preferences
 * under "server_config". init lazily parses the cached body, and the getters call it first, so
 * they answer from the cache until a fetch succeeds. getConfigAsync runs the request on a new
 * thread, swaps in and stores a good answer, then posts the result to fn on the main thread.
 */
package com.smart.app.jijia.timelyInfo;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.smart.app.jijia.timelyInfo.network.HttpUtils;
import com.smart.app.jijia.timelyInfo.network.resp.CfgGetResponse;
import com.smart.app.jijia.xin.beautifulDance.R;
import com.smart.system.webview.utils.FnRunnable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.response.ApiResponse;

/**
 * The app's config from the config server (app_settings: config_server_url). The last answer is
 * kept in preferences, so the cached config applies at the next start before the fresh one comes.
 */
public class ServerConfigManager {
    private static final ServerConfigManager INSTANCE = new ServerConfigManager();
    private static final String KEY = "server_config";
    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private volatile CfgGetResponse config;

    public static ServerConfigManager getInstance() {
        return INSTANCE;
    }

    /** Loads the cached config. */
    public void init() {
        // Stays null when nothing is cached or the cache fails to parse, so each later call tries
        // again.
        if (config == null) {
            config = parse(PrefsUtil.getString(KEY, null));
        }
    }

    public boolean isBwTheme() {
        init();
        return config != null && config.bwTheme;
    }

    @Nullable
    public String getThemeEndDate() {
        init();
        return config != null ? config.themeEndDate : null;
    }

    /** Fetches the config on a worker thread; fn gets it (null on failure) on the main thread. */
    public void getConfigAsync(final FnRunnable<CfgGetResponse> fn) {
        new Thread(() -> {
            String body = null;
            try {
                // The channel is URL-encoded into the query; if the encoding call throws, body
                // stays null and the fetch counts as failed.
                body = HttpUtils.request(MyApplication.getInstance().getString(R.string.config_server_url) + "cfg/get?channel="
                        + URLEncoder.encode(String.valueOf(MyApplication.getChannel()), "UTF-8"), null);
            } catch (UnsupportedEncodingException ignored) {
            }
            CfgGetResponse resp = parse(body);
            // Only a body that parses replaces the config and the cache, so a failed fetch keeps
            // the older config.
            if (resp != null) {
                config = resp;
                PrefsUtil.putString(KEY, body);
            }
            // fn gets null on failure; the post puts its run on the main thread.
            handler.post(fn.setArg(resp));
        }).start();
    }

    @Nullable
    private static CfgGetResponse parse(@Nullable String body) {
        if (body == null) {
            return null;
        }
        try {
            // The answer is a wrapper whose data part is the CfgGetResponse; any parse error is
            // logged and gives null.
            return ApiResponse.Parser.parse(body, CfgGetResponse.class).getData();
        } catch (Exception e) {
            DebugLogUtil.debug("ServerConfigManager", "parse err " + e);
            return null;
        }
    }
}
