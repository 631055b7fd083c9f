/*
 * Forwards a proxied HTTP request to the origin server named in its path and relays the answer.
 * The request is rebuilt with the same method and headers plus a Host header for the target, and
 * it is sent over a fresh socket. Status and headers are copied back, and the body is wrapped in
 * ReconnectingEntity, which takes over the upstream connection. Redirect Locations are rewritten
 * through ProxyUtils.buildProxyUri.
 */
package app.proxy;

import android.net.Uri;
import android.webkit.URLUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.StatusLine;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestExecutor;
import org.apache.http.protocol.HttpRequestHandler;

import app.util.FileDownloader;
import ru.bellevio.android.iptv.common.util.ThreadLog;

public final class ProxyHandler implements HttpRequestHandler {
    private static final String TAG = ProxyHandler.class.getSimpleName();
    private final int port;
    /**
     * Set to true by the constructor; together with a 200 status it enables reconnection in
     * ReconnectingEntity.
     */
    private final boolean reuseConnection;

    @Override
    public final void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        RequestLine requestLine = httpRequest.getRequestLine();
        String uri = requestLine.getUri();
        Uri redirectUri = null;
        Uri targetUri = uri.length() <= 6 ? null : Uri.parse("http://" + uri.substring(6));
        if (targetUri == null) {
            ThreadLog.logWarning(TAG, "Can't get target uri from request " + requestLine);
            httpResponse.setStatusCode(404);
            return;
        }
        // Clearing scheme and authority leaves path, query and fragment, here /live/a.ts; a bare
        // host gives an empty string, which the next line sends as /.
        String path = targetUri.buildUpon().scheme(null).authority(null).build().toString();
        BasicHttpRequest basicHttpRequest = new BasicHttpRequest(requestLine.getMethod(), path.length() == 0 ? "/" : path);
        basicHttpRequest.setHeaders(httpRequest.getAllHeaders());
        // The client's Host header is replaced with the target authority, for example host:8080;
        // with no explicit port the socket below uses 80.
        basicHttpRequest.removeHeaders("Host");
        basicHttpRequest.addHeader("Host", targetUri.getAuthority());
        int targetPort = targetUri.getPort();
        if (targetPort == -1) {
            targetPort = 80;
        }
        HttpHost httpHost = new HttpHost(targetUri.getHost(), targetPort);
        DefaultHttpClientConnection defaultHttpClientConnection = new DefaultHttpClientConnection();
        try {
            // A host that cannot be reached is answered with 404 and nothing further is attempted.
            defaultHttpClientConnection.bind(new Socket(httpHost.getHostName(), httpHost.getPort()), new BasicHttpParams());
        } catch (IOException e) {
            ThreadLog.logWarningThrowable(TAG, "Can't connect to host " + targetUri.getHost(), e);
            httpResponse.setStatusCode(404);
            return;
        }
        HttpResponse targetResponse = null;
        try {
            targetResponse = new HttpRequestExecutor().execute(basicHttpRequest, defaultHttpClientConnection, httpContext);
        } finally {
            // If execute throws, the connection is closed here before the exception propagates; on
            // success it stays open for the body.
            if (targetResponse == null) {
                FileDownloader.closeQuietly(defaultHttpClientConnection);
            }
        }
        httpResponse.setHeaders(targetResponse.getAllHeaders());
        StatusLine statusLine = targetResponse.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        httpResponse.setStatusLine(statusLine);
        HttpEntity entity = targetResponse.getEntity();
        if (entity != null) {
            // Other statuses stream the same way, but only a 200 reconnects. Writing closes the connection.
            entity = new ReconnectingEntity(httpHost, basicHttpRequest, httpContext, defaultHttpClientConnection, entity.getContent(), entity.getContentLength(), statusCode == 200 && this.reuseConnection);
        } else {
            // With no body there is nothing to stream, so the upstream connection is closed at
            // once.
            FileDownloader.closeQuietly(defaultHttpClientConnection);
        }
        // redirects get their Location rewritten to point back through this proxy
        if (statusCode >= 300 && statusCode <= 307 && statusCode != 306 && statusCode != 304) {
            Header[] headers = targetResponse.getHeaders("Location");
            if (headers != null && headers.length != 0) {
                String location = headers[0].getValue();
                if (location != null) {
                    if (URLUtil.isHttpUrl(location)) {
                        redirectUri = Uri.parse(location);
                    } else {
                        try {
                            redirectUri = Uri.parse(new URL(new URL(targetUri.toString()), location).toString());
                        } catch (IOException e) {
                            // unparsable location: the original header is kept
                        }
                    }
                }
            }
            if (redirectUri != null) {
                // The absolute redirect target becomes a local proxy URI on this port, so the
                // client's next request also passes through the proxy.
                Uri uriBuildProxyUri = ProxyUtils.buildProxyUri(redirectUri, this.port);
                httpResponse.removeHeaders("Location");
                httpResponse.addHeader("Location", uriBuildProxyUri.toString());
            }
        }
        httpResponse.setEntity(entity);
    }

    public ProxyHandler(int port) {
        this.port = port;
        this.reuseConnection = true;
    }
}
