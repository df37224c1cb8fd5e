/*
 * Stand-in for the lock screen's version server (setting keyguard_server_url, port 18087). GET
 * /keyguard/version?pkg=P answers the release of package P with the highest version code, as
 * {"versionName","versionCode","size","releaseNote"}, or 404 when P has none. Its releases are
 * those of the data file keyguard_releases.json beside this file and those a test publishes.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class KeyguardVersionServer {
    public static final int PORT = 18087;
    private static final List<JSONObject> RELEASES = new ArrayList<>();
    private static boolean sStarted;

    private KeyguardVersionServer() {
    }

    public static synchronized void start() throws IOException {
        if (sStarted) {
            return;
        }
        try {
            JSONArray data = new JSONArray(new String(Files.readAllBytes(
                    Paths.get("stubs/server/stubserver/keyguard_releases.json")), StandardCharsets.UTF_8));
            for (int i = 0; i < data.length(); i++) {
                RELEASES.add(data.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubServers.on(PORT).createContext("/keyguard/version", KeyguardVersionServer::handle);
        sStarted = true;
    }

    public static synchronized void publish(String pkg, String versionName, int versionCode, long size,
            String releaseNote) throws JSONException {
        RELEASES.add(new JSONObject().put("pkg", pkg).put("versionName", versionName)
                .put("versionCode", versionCode).put("size", size).put("releaseNote", releaseNote));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String pkg = query != null && query.startsWith("pkg=") ? query.substring(4) : "";
        JSONObject latest = null;
        synchronized (KeyguardVersionServer.class) {
            for (JSONObject r : RELEASES) {
                if (pkg.equals(r.optString("pkg")) && (latest == null
                        || r.optInt("versionCode") > latest.optInt("versionCode"))) {
                    latest = r;
                }
            }
        }
        byte[] body = (latest == null ? "{}" : latest.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(latest == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
