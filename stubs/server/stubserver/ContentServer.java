/*
 * Stand-in for the maker's info-stream content server (R.string.smart_info_host_domain): serves
 * the server config (/config), the channels of every position id (/channels), the news of a
 * channel page by page (/news?channelId=&page=) and each article's page (/article/ID), all from a
 * data file (stubs/server/content-data.json, or -Dcontent.data=FILE) or the JSON a test hands to
 * serve(). Data: {"config":{...}, "pageSize":N, "channels":[{"id","name","positionId"}],
 * "news":{"CHANNEL_ID":[{"id","title","url","type",...,"content"}]}}; a channel whose news is null
 * fails its news requests (503).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class ContentServer {
    public static final int PORT = 18081;
    private static volatile JsonObject sData;

    private ContentServer() {
    }

    /**
     * Starts the server with the default data file. When another run on this machine holds the
     * port, that run's server answers and this one stays off.
     */
    public static synchronized void start() throws IOException {
        if (sData == null) {
            JsonObject data = JsonParser.parseString(defaultData()).getAsJsonObject();
            try {
                bind(0);
                sData = data;
            } catch (BindException e) {
                System.err.println("ContentServer: port " + PORT + " is in use, not started");
            }
        }
    }

    /** Serves the given data from now on; starts the server, waiting for a busy port. */
    public static synchronized void serve(String json) throws IOException {
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        if (sData == null) {
            bind(240);
        }
        sData = data;
    }

    /** Serves the default data file again, after a test's own data. */
    public static synchronized void serveDefault() throws IOException {
        serve(defaultData());
    }

    private static String defaultData() throws IOException {
        String file = System.getProperty("content.data", "stubs/server/content-data.json");
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    private static void bind(int retries) throws IOException {
        StubServers.on(PORT, retries, 500).createContext("/", ContentServer::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        JsonObject data = sData;
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        if (path.equals("/config")) {
            answer.add("data", data.has("config") ? data.get("config") : new JsonObject());
        } else if (path.equals("/channels")) {
            answer.add("data", data.has("channels") ? data.get("channels") : new JsonArray());
        } else if (path.equals("/news")) {
            JsonObject news = data.has("news") ? data.getAsJsonObject("news") : new JsonObject();
            if (news.has(q.get("channelId")) && news.get(q.get("channelId")).isJsonNull()) {
                send(ex, 503, "text/plain", "news unavailable");
                return;
            }
            JsonArray all = news.has(q.get("channelId")) ? news.getAsJsonArray(q.get("channelId")) : new JsonArray();
            int size = data.has("pageSize") ? data.get("pageSize").getAsInt() : 10;
            int page = Math.max(1, parseInt(q.get("page")));
            JsonArray slice = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                slice.add(all.get(i));
            }
            answer.add("data", slice);
            answer.addProperty("hasMore", page * size < all.size());
        } else if (path.startsWith("/article/")) {
            JsonObject item = findArticle(data, path.substring("/article/".length()));
            if (item == null) {
                send(ex, 404, "text/plain", "no article");
            } else {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + text(item, "title") + "</h1><p>"
                        + text(item, "content") + "</p></body></html>");
            }
            return;
        } else {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toString());
    }

    private static JsonObject findArticle(JsonObject data, String id) {
        if (data.has("news")) {
            for (Map.Entry<String, JsonElement> channel : data.getAsJsonObject("news").entrySet()) {
                for (JsonElement e : channel.getValue().getAsJsonArray()) {
                    if (id.equals(text(e.getAsJsonObject(), "id"))) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
