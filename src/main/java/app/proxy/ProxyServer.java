package app.proxy;

import android.content.Context;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.ThreadLog;

/**
 * The local UDP-to-HTTP proxy: an HTTP server on the loopback address only. It serves
 * /udp/group:port and /rtp/group:port (a multicast stream as an endless HTTP body), /http/host/path (an HTTP stream
 * read through the proxy, reconnecting when it ends) and /channel/id/name (a redirect to a
 * channel's stream). StreamResolver starts it when the proxy settings point at this device, and
 * the proxy settings start or stop it when they change (applySettings).
 */
public final class ProxyServer {
    private static final String TAG = ProxyServer.class.getSimpleName();
    private static ProxyServer instance;
    private static final ExecutorService SETTINGS_EXECUTOR = Executors.newSingleThreadExecutor();

    private final int port;
    private final ServerSocket serverSocket;
    private final HttpService httpService;
    private final ExecutorService workers = Executors.newCachedThreadPool();

    private ProxyServer(Context context, int port) throws IOException {
        this.port = port;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        HttpProcessor processor = HttpProcessorBuilder.create()
                .add(new ResponseDate())
                // Overwrites the length headers copied from an upstream response.
                .add(new ResponseContent(true))
                .add(new ResponseConnControl())
                .build();
        UriHttpRequestHandlerMapper mapper = new UriHttpRequestHandlerMapper();
        MulticastHandler multicast = new MulticastHandler(context);
        mapper.register("/udp/*", multicast);
        // Proxy type "by stream scheme" asks for /rtp/ with RTP sources.
        mapper.register("/rtp/*", multicast);
        mapper.register("/http/*", new ProxyHandler(port));
        mapper.register("/channel/*", new ChannelRedirectHandler(context));
        mapper.register("*", new NotFoundHandler());
        this.httpService = new HttpService(processor, mapper);
    }

    /**
     * Whether a proxy address names this device, so the local proxy has to serve it.
     */
    public static boolean isLocalAddress(String host) {
        return host != null && (host.startsWith("127.") || "localhost".equalsIgnoreCase(host)
                || "::1".equals(host) || "[::1]".equals(host));
    }

    /**
     * Starts the proxy on the port unless it already runs there; a proxy on another port is
     * stopped first.
     */
    public static synchronized void ensureRunning(Context context, int port) throws IOException {
        ProxyServer server = instance;
        if (server != null && server.port == port && !server.serverSocket.isClosed()) {
            return;
        }
        if (server != null) {
            server.stop();
        }
        server = new ProxyServer(context.getApplicationContext(), port);
        instance = server;
        server.start();
    }

    /**
     * Follows the proxy settings: runs the proxy while they name a proxy on this device and
     * stops it otherwise. The work is done off the calling thread.
     */
    public static void applySettings(Context context) {
        Context appContext = context.getApplicationContext();
        // The setting's first read stores its default: done on the caller's thread, so that it
        // can't overwrite a value the caller sets next.
        Preferences.getInstance(appContext).isProxyUse();
        SETTINGS_EXECUTOR.execute(() -> {
            Preferences preferences = Preferences.getInstance(appContext);
            String host = preferences.getProxyIpAddress();
            int port = preferences.getProxyPort();
            if (preferences.isProxyUse() && isLocalAddress(host) && port > 0 && port <= 65535) {
                try {
                    ensureRunning(appContext, port);
                } catch (IOException e) {
                    ThreadLog.logWarningThrowable(TAG, "Can't start on port " + port, e);
                }
            } else {
                shutdown();
            }
        });
    }

    public static synchronized void shutdown() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    private void start() {
        Thread acceptor = new Thread(this::acceptLoop, "Proxy server " + port);
        acceptor.setDaemon(true);
        acceptor.start();
        ListenerRegistry.notifyStarted();
    }

    private void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
    }

    private void acceptLoop() {
        ThreadLog.logDebug(TAG, "Listening on 127.0.0.1:" + port);
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                try {
                    workers.execute(() -> serve(socket));
                } catch (RejectedExecutionException e) {
                    // The workers were shut down by stop().
                    socket.close();
                    break;
                }
            } catch (SocketException e) {
                // The socket was closed by stop().
                break;
            } catch (IOException | RuntimeException e) {
                ThreadLog.logWarningThrowable(TAG, "Accept failed", e);
            }
        }
    }

    /**
     * Handles the requests of one connection until the client or the handler closes it.
     */
    private void serve(Socket socket) {
        ClosingServerConnection connection = new ClosingServerConnection();
        try {
            connection.bind(socket, new BasicHttpParams());
            while (!Thread.interrupted() && connection.isOpen()) {
                httpService.handleRequest(connection, new BasicHttpContext());
            }
        } catch (ConnectionClosedException e) {
            // The client hung up.
        } catch (IOException | HttpException | RuntimeException e) {
            ThreadLog.logDebugThrowable(TAG, "Connection ended", e);
        } finally {
            try {
                connection.shutdown();
            } catch (IOException ignored) {
            }
        }
    }
}
