/*
 * Turns the configuration file's JSON stream into a Configuration with a fresh Gson.
 */
package com.quatalio.app.android.timelyInfo.config;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;

public class GsonUtil {
    /** Reads the configuration file's JSON. */
    public static Configuration fromJson(InputStream in) {
        // The reader always decodes UTF-8, whatever the platform default is, and the stream is not
        // closed here, so the caller still owns it.
        return new Gson().fromJson(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8), Configuration.class);
    }
}
