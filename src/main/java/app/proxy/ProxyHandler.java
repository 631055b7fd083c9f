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

import ru.bellevio.android.iptv.common.util.ThreadLog;

public final class ProxyHandler implements HttpRequestHandler {
    private static final String TAG = ProxyHandler.class.getSimpleName();
    private final int port;
    private final boolean reuseConnection;

    @Override
    public final void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        RequestLine requestLine = httpRequest.getRequestLine();
        String uri = requestLine.getUri();
        Uri uri2 = null;
        Uri uri3 = uri.length() <= 6 ? null : Uri.parse("http://" + uri.substring(6));
        if (uri3 == null) {
            ThreadLog.logWarning(TAG, "Can't get target uri from request " + requestLine);
            httpResponse.setStatusCode(404);
            return;
        }
        String string = uri3.buildUpon().scheme(null).authority(null).build().toString();
        BasicHttpRequest basicHttpRequest = new BasicHttpRequest(requestLine.getMethod(), string.length() == 0 ? "/" : string);
        basicHttpRequest.setHeaders(httpRequest.getAllHeaders());
        basicHttpRequest.removeHeaders("Host");
        basicHttpRequest.addHeader("Host", uri3.getAuthority());
        int port = uri3.getPort();
        if (port == -1) {
            port = 80;
        }
        HttpHost httpHost = new HttpHost(uri3.getHost(), port);
        DefaultHttpClientConnection defaultHttpClientConnection = new DefaultHttpClientConnection();
        try {
            defaultHttpClientConnection.bind(new Socket(httpHost.getHostName(), httpHost.getPort()), new BasicHttpParams());
        } catch (IOException e2) {
            ThreadLog.logWarningThrowable(TAG, "Can't connect to host " + uri3.getHost(), e2);
            httpResponse.setStatusCode(404);
            return;
        }
        HttpResponse httpResponseExecute = null;
        try {
            httpResponseExecute = new HttpRequestExecutor().execute(basicHttpRequest, defaultHttpClientConnection, httpContext);
        } finally {
            if (httpResponseExecute == null) {
                closeQuietly(defaultHttpClientConnection);
            }
        }
        httpResponse.setHeaders(httpResponseExecute.getAllHeaders());
        StatusLine statusLine = httpResponseExecute.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        httpResponse.setStatusLine(statusLine);
        HttpEntity entity = httpResponseExecute.getEntity();
        if (entity != null) {
            // Other statuses stream the same way, but only a 200 reconnects. Writing closes the connection.
            entity = new ReconnectingEntity(httpHost, basicHttpRequest, httpContext, defaultHttpClientConnection, entity.getContent(), entity.getContentLength(), statusCode == 200 && this.reuseConnection);
        } else {
            closeQuietly(defaultHttpClientConnection);
        }
        // redirects get their Location rewritten to point back through this proxy
        if (statusCode >= 300 && statusCode <= 307 && statusCode != 306 && statusCode != 304) {
            Header[] headers = httpResponseExecute.getHeaders("Location");
            if (headers != null && headers.length != 0) {
                String value = headers[0].getValue();
                if (value != null) {
                    if (URLUtil.isHttpUrl(value)) {
                        uri2 = Uri.parse(value);
                    } else {
                        try {
                            uri2 = Uri.parse(new URL(new URL(uri3.toString()), value).toString());
                        } catch (IOException e) {
                            // unparsable location: the original header is kept
                        }
                    }
                }
            }
            if (uri2 != null) {
                Uri uriBuildProxyUri = ProxyUtils.buildProxyUri(uri2, this.port);
                httpResponse.removeHeaders("Location");
                httpResponse.addHeader("Location", uriBuildProxyUri.toString());
            }
        }
        httpResponse.setEntity(entity);
    }

    private static void closeQuietly(DefaultHttpClientConnection connection) {
        try {
            connection.close();
        } catch (IOException e) {
            ThreadLog.logWarningThrowable(TAG, "Can't close connection", e);
        }
    }

    public ProxyHandler(int port) {
        this.port = port;
        this.reuseConnection = true;
    }
}
