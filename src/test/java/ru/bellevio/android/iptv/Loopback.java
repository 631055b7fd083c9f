package ru.bellevio.android.iptv;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Files served over HTTP from this machine (127.0.0.1); a path without a file answers 404. */
public final class Loopback implements AutoCloseable {

    private final HttpServer server;
    /**
     * Concurrent map, because the server's handler thread reads it while the test thread puts.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public Loopback() throws IOException {
        // Port 0 lets the system choose a free port; url reads the real one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the URI's path is looked up, so a query string has no effect.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // Length -1 sends a response with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves the text at the path and returns its URL. */
    public String put(String path, String text) {
        return put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Replaces any body already at the path, so a test can turn a 404 into a file before retrying.
     */
    public String put(String path, byte[] body) {
        files.put(path, body);
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // Stops without a grace period; open exchanges are closed.
        server.stop(0);
    }
}
