/*
 * Stand-in for the app's config server (port 18085, app_settings: config_server_url).
 * GET /cfg/get?channel=C answers {"code":0,"message":"ok","data":CONFIG} with the config of
 * channel C, else of "default", from app_config.json beside this file or what a test sets.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class ConfigServer {
    public static final int PORT = 18085;
    private static JSONObject configs;

    /** Sets the config answered for a channel ("default" for the others). */
    public static synchronized void setConfig(String channel, JSONObject config) throws Exception {
        load().put(channel, config);
    }

    private static synchronized JSONObject load() throws Exception {
        if (configs == null) {
            configs = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/stubserver/app_config.json")), StandardCharsets.UTF_8));
        }
        return configs;
    }

    private static boolean started;

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        // another test run on this machine may hold the port a while: wait up to 60 s
        StubServers.on(PORT, 300, 200).createContext("/cfg/get", ConfigServer::handle);
        started = true;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String channel = "default";
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                if (kv.startsWith("channel=")) {
                    channel = URLDecoder.decode(kv.substring(8), "UTF-8");
                }
            }
        }
        JSONObject answer = new JSONObject();
        try {
            JSONObject all = load();
            JSONObject data = all.optJSONObject(channel);
            answer.put("code", 0).put("message", "ok").put("data", data != null ? data : all.getJSONObject("default"));
        } catch (Exception e) {
            try {
                answer.put("code", 1).put("message", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        send(ex, answer);
    }

    static void send(HttpExchange ex, JSONObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
