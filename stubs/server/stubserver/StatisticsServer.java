/*
 * Stand-in for the statistics server that the statistics library uploads event batches to
 * (setting smart_statistics_upload_url, port 18082). It accepts a POST of a batch at
 * /statistics/upload, keeps each upload it accepted (query and body) for tests to read, and
 * answers {"code":0}; a body that is not a JSON object with an "events" array gets {"code":1}.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StatisticsServer {
    public static final int PORT = 18082;

    /** One accepted upload: the request's query string and its JSON body. */
    public static final class Upload {
        public final String query;
        public final JSONObject body;

        Upload(String query, JSONObject body) {
            this.query = query;
            this.body = body;
        }
    }

    private static final List<Upload> RECEIVED = new ArrayList<>();
    private static boolean sStarted;

    private StatisticsServer() {
    }

    public static synchronized void start() throws IOException {
        if (!sStarted) {
            StubServers.on(PORT).createContext("/statistics/upload", StatisticsServer::handle);
            sStarted = true;
        }
    }

    /** The uploads accepted so far, oldest first. */
    public static synchronized List<Upload> received() {
        return new ArrayList<>(RECEIVED);
    }

    public static synchronized void clear() {
        RECEIVED.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
        }
        int code = 1;
        if ("POST".equals(exchange.getRequestMethod())) {
            try {
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                json.getJSONArray("events");
                synchronized (StatisticsServer.class) {
                    RECEIVED.add(new Upload(exchange.getRequestURI().getRawQuery(), json));
                }
                code = 0;
            } catch (Exception e) {
                code = 1;
            }
        }
        byte[] answer = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
