/*
 * Answers a request whose path carries a channel id with a redirect to that channel's stored
 * stream URL. The id comes from the second path segment and is looked up through the app database.
 * The last segment of the stored URL is then swapped for the request's third segment, if there is
 * one. The result goes out as a 301 with a Location header, or as a 404 when no target could be
 * built.
 */
package app.proxy;

import android.content.Context;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.RequestLine;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.util.ThreadLog;

public final class ChannelRedirectHandler implements HttpRequestHandler {
    private static final String TAG = ChannelRedirectHandler.class.getSimpleName();
    private final Context context;

    public ChannelRedirectHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext httpContext) {
        RequestLine requestLine = request.getRequestLine();
        String uri = requestLine.getUri();

        String targetUri = null;

        try {
            // The leading slash gives an empty first element, so "/x/42/seg" splits into "", "x",
            // "42", "seg" and the id sits at index 2.
            String[] components = uri.split("/");
            if (components.length >= 3) {
                long channelId = Integer.parseInt(components[2]);

                String channelUri = AppDatabase.getInstance(context).channelDao().getChannelUrl(channelId);
                if (channelUri != null) {
                    int index = channelUri.lastIndexOf('/');
                    if (index > 0)
                        channelUri = channelUri.substring(0, index + 1);

                    if (components.length > 3) {
                        channelUri += components[3];
                    }

                    targetUri = channelUri;
                }
            }
        } catch (Throwable t) {
            // A non-numeric id or a failed lookup ends up here with targetUri still null, which
            // produces the 404 below.
            ThreadLog.logWarningThrowable(TAG, "Can't get target uri for " + uri, t);
        }

        if (targetUri == null) {
            ThreadLog.logWarning(TAG, "Can't get target uri from request " + requestLine);
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
        } else {
            response.setStatusCode(HttpStatus.SC_MOVED_PERMANENTLY);
            response.addHeader("Location", targetUri);
        }
    }
}
