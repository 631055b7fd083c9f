/*
 * Answers a request whose path, after a five-character prefix, is host:port with a streaming
 * MulticastEntity for that group, or with 404 when the target cannot be parsed. RTP header
 * stripping is turned on when the path starts with /rtp/.
 */
package app.proxy;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

import ru.bellevio.android.iptv.common.util.ThreadLog;

public final class MulticastHandler implements HttpRequestHandler {
    private static final String TAG = MulticastHandler.class.getSimpleName();
    /**
     * One Wi-Fi multicast lock shared by every entity this handler creates; each entity acquires
     * it in writeTo and releases it in close.
     */
    private final WifiManager.MulticastLock lock;

    @Override
    public final void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) {
        ThreadLog.logDebug(TAG, "Got request: " + ProxyUtils.describeRequest(httpRequest));
        HttpHost httpHost = null;
        RequestLine requestLine = httpRequest.getRequestLine();
        String uri = requestLine.getUri();
        if (uri.length() > 5) {
            String[] strArrSplit = uri.substring(5).split(":");
            if (strArrSplit.length == 2) {
                try {
                    httpHost = new HttpHost(strArrSplit[0], Integer.parseInt(strArrSplit[1]));
                } catch (Exception e) {
                    httpHost = null;
                }
            }
        }
        if (httpHost == null) {
            ThreadLog.logWarning(TAG, "Can't get target uri from request " + requestLine);
            httpResponse.setStatusCode(404);
            return;
        }
        ThreadLog.logDebug(TAG, "Reading data from: " + httpHost.toHostString());
        httpResponse.setStatusCode(200);
        httpResponse.setEntity(new MulticastEntity(this.lock, httpHost, uri.startsWith("/rtp/")));
        ThreadLog.logDebug(TAG, "Sending response: " + ProxyUtils.describeResponse(httpResponse));
    }

    public MulticastHandler(Context context) {
        this.lock = ((WifiManager) context.getSystemService("wifi")).createMulticastLock("mylock");
    }
}
