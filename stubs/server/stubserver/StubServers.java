/*
 * Stand-in: starts on localhost the small replacements of the servers that the app calls (the
 * maker's content, statistics, ad, config and activation servers, the hot-apps server). Each
 * replacement is a class in this package; the ports are the ones that the app's settings
 * (src/main/res/values/settings.xml) point at. The start command and the tests start them here.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServers {
    private static final Map<Integer, HttpServer> RUNNING = new LinkedHashMap<>();

    private StubServers() {
    }

    /** An HTTP server on 127.0.0.1:port, started once per JVM and shared after that. */
    public static synchronized HttpServer on(int port) throws IOException {
        HttpServer server = RUNNING.get(port);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.start();
            RUNNING.put(port, server);
        }
        return server;
    }

    /**
     * As on(port), but while another run on this machine holds the port, tries again up to
     * retries times, pauseMillis apart.
     */
    public static HttpServer on(int port, int retries, long pauseMillis) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return on(port);
            } catch (BindException e) {
                if (i >= retries) {
                    throw e;
                }
                try {
                    Thread.sleep(pauseMillis);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    /** Starts every server stand-in that the app needs. Each one registers itself below. */
    public static synchronized void startAll() throws IOException {
        StatisticsServer.start();
        ContentServer.start();
        JJAdServer.start();
        ConfigServer.start();
        ActiveServer.start();
        HotAppsServer.start();
        KeyguardVersionServer.start();
    }
}
