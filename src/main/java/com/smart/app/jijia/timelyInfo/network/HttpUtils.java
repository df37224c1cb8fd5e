/*
 * Makes one blocking HTTP request with java.net and gives the body back as a UTF-8 string.
 */
package com.smart.app.jijia.timelyInfo.network;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.smart.app.jijia.timelyInfo.DebugLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP for the app's own servers: GET when postJson is null, else a JSON POST.
 */
public class HttpUtils {
    /** The answer's body, or null on an error or a status other than 200. */
    @Nullable
    @WorkerThread
    public static String request(String url, @Nullable String postJson) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 5 seconds; a timeout throws and ends in the
            // catch, giving null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // A non-null postJson, even an empty one, switches to POST; null keeps GET.
            if (postJson != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The body is written and the stream closed before the status is read.
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(postJson.getBytes("UTF-8"));
                }
            }
            // Any status other than 200, redirects included, gives null without reading the body.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads until read returns -1 at end of stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            DebugLogUtil.debug("HttpUtils", "request " + url + " err:" + e);
            return null;
        } finally {
            // Runs on every path, including the early null return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
