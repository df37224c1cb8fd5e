/*
 * Issues one GET per call and fills a Response instead of throwing.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET with timeouts; never throws, the outcome is in the Response.
 */
public class HttpRequester {
    public static class Response {
        /** True for a 2xx answer. */
        public boolean success;
        /** HTTP status, or -1 when no answer came. */
        public int code = -1;
        public String body;
    }

    public static Response get(String url) {
        Response response = new Response();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // getResponseCode sends the request; a failure here leaves the code at -1.
            response.code = conn.getResponseCode();
            response.success = response.code >= 200 && response.code < 300;
            // Non-2xx answers are read from the error stream, which may be null and then leaves
            // the body null. Example: a 404 gives success false, code 404 and the error page as
            // the body.
            InputStream in = response.success ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
                // Decoded as UTF-8 whatever charset the server declares.
                response.body = out.toString("UTF-8");
            }
        } catch (Exception e) {
            // A failure while reading the body keeps the status code but marks the call as failed.
            response.success = false;
        } finally {
            if (conn != null) {
                // Runs on every path, whether the call succeeded or failed.
                conn.disconnect();
            }
        }
        return response;
    }
}
