/*
 * Fetches a url's body as text. get() runs the blocking getSync() on the shared background thread.
 * It then runs the callback, given the body or null, on the main thread.
 */
package com.smart.system.infostream.common.network;

import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.thread.UiThreadUtil;
import com.smart.system.infostream.newscard.FnRunnable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a url in the background and hands the body, or null on any failure, to the callback on the
 * main thread.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    public static void get(final String url, final FnRunnable<String> callback) {
        UiThreadUtil.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                final String body = getSync(url);
                UiThreadUtil.getInstance().runOnUiThread(callback.setArg(body));
            }
        });
    }

    public static String getSync(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading are each capped at ten seconds; a timeout lands in the catch
            // and gives null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                DebugLogUtil.d(TAG, "get " + url + " code:" + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            DebugLogUtil.d(TAG, "get " + url + " " + e);
            return null;
        } finally {
            // The connection is released in every case: when a body is returned, when null is
            // returned, or when an exception was caught.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
