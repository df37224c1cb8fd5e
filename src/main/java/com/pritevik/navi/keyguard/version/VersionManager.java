/*
 * init queues check on NotImmediateWorkerPool, so the network call stays off the caller's thread.
 * check builds the URL from ConfigManager's server URL, or from a string resource when there is
 * none, and reads the whole JSON reply. It then compares the reply's versionCode with the
 * installed one, stores the result and asks RedDotManager to update.
 */
package com.pritevik.navi.keyguard.version;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pritevik.navi.keyguard.configuration.ConfigManager;
import com.pritevik.navi.keyguard.entity.NewVersionInfo;
import com.pritevik.navi.keyguard.ui.RedDotManager;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.thread.NotImmediateWorkerPool;
import com.pritevik.storylocker.thread.Worker;
import com.smart.system.keyguard.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the version server (GET keyguard/version?pkg=...) for the latest version of the app and
 * keeps it when it is newer than the installed one; the red dot follows.
 */
public final class VersionManager {
    private static final String TAG = "VersionManager";
    private static final VersionManager INSTANCE = new VersionManager();
    /**
     * Volatile because the worker thread writes it and RedDotManager reads it; null means no newer
     * version is known.
     */
    private volatile NewVersionInfo mNewVersion;

    public static VersionManager getInstance() {
        return INSTANCE;
    }

    public NewVersionInfo getNewVersionInfo() {
        return mNewVersion;
    }

    public void init(final Context ctx) {
        NotImmediateWorkerPool.getInstance().execute(new Worker(TAG) {
            @Override
            protected void runTask() {
                check(ctx);
            }
        });
    }

    private void check(Context ctx) {
        // The server string is joined to the path as is, so it must end with / to produce a base
        // followed by keyguard/version?pkg=<package>.
        String server = ConfigManager.getInstance().getServerUrl();
        if (server == null) {
            server = ctx.getString(R.string.keyguard_server_url);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(server + "keyguard/version?pkg="
                    + ctx.getPackageName()).openConnection();
            // Five-second connect and read timeouts limit how long a stalled server holds a
            // worker; a timeout surfaces as an IOException.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            JSONObject json;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads in 4 KB chunks until read returns -1, and decodes the body as UTF-8 only
                // once it is complete.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                json = new JSONObject(out.toString("UTF-8"));
            } finally {
                conn.disconnect();
            }
            // versionName, versionCode and size are required, and a missing one throws
            // JSONException; releaseNote is optional and becomes an empty string.
            NewVersionInfo info = new NewVersionInfo(json.getString("versionName"), json.getInt("versionCode"),
                    json.getLong("size"), json.optString("releaseNote"));
            int installed = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            // Only a strictly higher code is kept; for example, 12 from the server over 11
            // installed. An equal or lower code clears any earlier result.
            mNewVersion = info.getVersionCode() > installed ? info : null;
            RedDotManager.getInstance(ctx).update();
        } catch (IOException | JSONException | PackageManager.NameNotFoundException e) {
            DebugLogUtil.e(TAG, "version check failed", e);
        }
    }
}
