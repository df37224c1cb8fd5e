/*
 * Stand-in for the file manager's hot-apps server: serves the hot-app list it is given (JSON
 * array of apps with the server's upper-case keys, from stubs/server/stubserver/hot_apps.json or
 * setApps) on 127.0.0.1:18084. GET /hotapps?page=P&size=N returns page P (from 1) of N apps;
 * GET /hotapps?package=NAME returns the apps of that package.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class HotAppsServer {
    public static final int PORT = 18084;
    private static volatile JsonArray sApps = new JsonArray();
    private static boolean sStarted;

    private HotAppsServer() {
    }

    public static synchronized void start() throws IOException {
        if (sStarted) return;
        if (Files.exists(Paths.get("stubs/server/stubserver/hot_apps.json"))) {
            setApps(new String(Files.readAllBytes(Paths.get("stubs/server/stubserver/hot_apps.json")), StandardCharsets.UTF_8));
        }
        // The port may be held for a while by another test run on this machine: wait for it.
        StubServers.on(PORT, 240, 500).createContext("/hotapps", HotAppsServer::handle);
        sStarted = true;
    }

    public static void setApps(String json) {
        sApps = JsonParser.parseString(json).getAsJsonArray();
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        JsonArray out = new JsonArray();
        JsonArray apps = sApps;
        if (q.containsKey("package")) {
            for (JsonElement e : apps) {
                if (q.get("package").equals(e.getAsJsonObject().get("PACKAGE_NAME").getAsString())) out.add(e);
            }
        } else {
            int size = Integer.parseInt(q.getOrDefault("size", "20"));
            int page = Integer.parseInt(q.getOrDefault("page", "1"));
            for (int i = (page - 1) * size; i >= 0 && i < Math.min(apps.size(), page * size); i++) out.add(apps.get(i));
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
