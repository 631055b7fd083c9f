/*
 * Fallback request handler: logs the request line and headers as a warning and answers 404 with no
 * body, whatever the method or path.
 */
package app.proxy;

import android.util.Log;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public final class NotFoundHandler implements HttpRequestHandler {
    public static final String TAG = NotFoundHandler.class.getSimpleName();

    @Override
    public final void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) {
        Log.w(TAG, "Got unexpected request " + ProxyUtils.describeRequest(httpRequest));
        httpResponse.setStatusCode(404);
    }
}
