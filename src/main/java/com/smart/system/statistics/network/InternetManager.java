/*
 * uploadLog opens one connection per call and always disconnects it in finally. A non-200 status,
 * an answer that is not a JSON object, or a code other than 0 all return false. Network failures
 * and runtime errors, such as a null url, are thrown as NetException instead, so callers can tell
 * a refused batch from a failed send.
 */
package com.smart.system.statistics.network;

import android.content.Context;
import android.net.Uri;

import com.smart.system.statistics.bean.StatisticsBean;
import com.smart.system.statistics.util.DebugLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends upload batches to a source's url: a POST of the batch JSON, with the source's id and
 * version as query parameters. The server answers a JSON object whose "code" is 0 on success.
 */
public final class InternetManager {
    private static final String TAG = "InternetManager";
    private static final int TIMEOUT = 15000;

    private static volatile InternetManager sInstance;

    private InternetManager() {
    }

    public static InternetManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (InternetManager.class) {
                if (sInstance == null) {
                    sInstance = new InternetManager();
                }
            }
        }
        return sInstance;
    }

    public boolean uploadLog(StatisticsBean bean, String json) throws NetException {
        HttpURLConnection conn = null;
        try {
            // Example: a url with no query, id A and version 2 gets ?from=A&version=2 appended;
            // query parameters already in the url are kept.
            String url = Uri.parse(bean.getUrl()).buildUpon()
                    .appendQueryParameter("from", bean.getFromId())
                    .appendQueryParameter("version", bean.getVersion())
                    .build().toString();
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 s for connecting and again for each read, so a stalled server ends in a
            // SocketTimeoutException, an IOException, and therefore a NetException.
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written as UTF-8 bytes to match the declared charset, and the stream is
            // closed before the status is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                DebugLogUtil.e(TAG, "uploadLog http " + code);
                return false;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
            }
            // A missing code key counts as -1, so an answer such as {} is a failure.
            return new JSONObject(body.toString("UTF-8")).optInt("code", -1) == 0;
        } catch (JSONException e) {
            DebugLogUtil.e(TAG, "uploadLog bad answer", e);
            return false;
        } catch (IOException | RuntimeException e) {
            // A malformed url raises MalformedURLException, which is an IOException, so it also
            // ends here.
            throw new NetException("uploadLog " + bean.getUrl(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
