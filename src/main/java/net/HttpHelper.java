/*
 * Turns HttpRequester.get into a call that either returns the body or throws, behind one lazily
 * created process-wide instance.
 */
package net;

import android.content.Context;

import http.HttpRequester;

import java.io.IOException;

/**
 * Sends a GET (e.g. a monitor URL) and gives back the answer's body.
 */
public class HttpHelper {
    private static HttpHelper sInstance;

    /**
     * The context is neither kept nor used; synchronization makes sure the first callers create
     * exactly one instance.
     */
    public static synchronized HttpHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpHelper();
        }
        return sInstance;
    }

    /**
     * @throws IOException when the request fails or the answer is not 2xx
     */
    public String request(String url) throws IOException {
        HttpRequester.Response response = HttpRequester.get(url);
        // Any unsuccessful response becomes an IOException carrying the status code, so callers
        // handle network errors and bad statuses in the same catch.
        if (!response.success) {
            throw new IOException("GET " + url + " failed: " + response.code);
        }
        return response.body;
    }
}
