/*
 * Stand-in for the app's activation server (port 18086, app_settings: active_server_url).
 * POST /active/{system,custom,custom_next_day} with {imei, oaid, channel, pkg, vc} records one
 * activation per kind and device (imei, else oaid). It answers {"code":0} when it records it,
 * 1 for a repeat, 2 without a device id, 3 for a next-day report with no custom activation.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ActiveServer {
    public static final int PORT = 18086;
    /** Recorded activations by "kind:deviceId". */
    public static final Map<String, JSONObject> ACTIVATIONS = new LinkedHashMap<>();

    private static boolean started;

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        StubServers.on(PORT, 300, 200).createContext("/active/", ActiveServer::handle);
        started = true;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String kind = ex.getRequestURI().getPath().substring("/active/".length());
        int code;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            JSONObject req = new JSONObject(buf.toString("UTF-8"));
            String id = !req.optString("imei").isEmpty() ? req.optString("imei") : req.optString("oaid");
            code = record(kind, id, req);
        } catch (Exception e) {
            code = 4;
        }
        try {
            ConfigServer.send(ex, new JSONObject().put("code", code));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static synchronized int record(String kind, String id, JSONObject req) {
        if (id.isEmpty()) {
            return 2;
        }
        if (ACTIVATIONS.containsKey(kind + ":" + id)) {
            return 1;
        }
        if (kind.equals("custom_next_day") && !ACTIVATIONS.containsKey("custom:" + id)) {
            return 3;
        }
        ACTIVATIONS.put(kind + ":" + id, req);
        return 0;
    }
}
