/*
 * Stand-in for the jjad ad backend (port 18083): lockimage/jjads.do answers the ads given for the
 * requested ad slot (adslot_id), lockimage/investmentApps.do the package list given. Both need
 * the device parameters u, v and m. Data is handed in with setAds / setAppPackages.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class JJAdServer {
    public static final int PORT = 18083;
    private static final Map<String, String> ADS = new ConcurrentHashMap<>();
    private static volatile String appPackages;
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private static boolean started;

    private JJAdServer() {
    }

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        HttpServer server = StubServers.on(PORT);
        server.createContext("/lockimage/jjads.do", JJAdServer::ads);
        server.createContext("/lockimage/investmentApps.do", JJAdServer::apps);
        started = true;
    }

    /** adsJsonArray: the "ads" array for the slot, null to have none. */
    public static void setAds(String adslotId, String adsJsonArray) {
        if (adsJsonArray == null) {
            ADS.remove(adslotId);
        } else {
            ADS.put(adslotId, adsJsonArray);
        }
    }

    /** packagesJsonArray: the "data" array, null to answer without one. */
    public static void setAppPackages(String packagesJsonArray) {
        appPackages = packagesJsonArray;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static boolean hasDevice(Map<String, String> q) {
        return q.containsKey("u") && q.containsKey("v") && q.containsKey("m");
    }

    private static void ads(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String slot = q.get("adslot_id");
        String ads = slot == null ? null : ADS.get(slot);
        String id = "\"request_id\":\"r" + REQUESTS.incrementAndGet() + "\",\"adslot_id\":\"" + (slot == null ? "" : slot) + "\"";
        if (!hasDevice(q)) {
            send(ex, "{\"code\":40001,\"msg\":\"missing device parameters\"," + id + "}");
        } else if (ads == null) {
            send(ex, "{\"code\":20001,\"msg\":\"no ad\"," + id + "}");
        } else {
            send(ex, "{\"code\":0,\"msg\":\"ok\"," + id + ",\"ads\":" + ads + "}");
        }
    }

    private static void apps(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String data = appPackages;
        if (!hasDevice(q)) {
            send(ex, "{\"code\":40001,\"msg\":\"missing device parameters\"}");
        } else {
            send(ex, "{\"code\":0,\"msg\":\"ok\"" + (data == null ? "" : ",\"data\":" + data) + "}");
        }
    }

    private static void send(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
