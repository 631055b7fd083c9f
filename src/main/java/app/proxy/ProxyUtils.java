/*
 * Builds local proxy URIs for stream addresses and formats requests and responses for logging.
 */
package app.proxy;

import android.net.Uri;

import java.util.Arrays;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

public final class ProxyUtils {

    public static Uri buildProxyUri(Uri uri, int port) {
        StringBuilder sb = new StringBuilder("http://");
        String userInfo = uri.getUserInfo();
        if (userInfo != null) {
            sb.append(userInfo).append('@');
        }
        Uri proxyBase = Uri.parse(sb.append("127.0.0.1").append(':').append(port).toString());
        String path;
        Uri.Builder builder = proxyBase.buildUpon();
        if ("udp".equals(uri.getScheme())) {
            builder.appendPath("udp");
            int udpPort = uri.getPort();
            String host = uri.getHost();
            if (udpPort == -1) {
                udpPort = 1234;
            }
            path = host + ":" + udpPort;
        } else {
            builder.appendPath("http");
            path = uri.toString().substring(uri.toString().indexOf("://") + 3);
            if (userInfo != null && userInfo.length() < path.length()) {
                // Drops the leading user info and its @ from the remainder, for example u:p@host/a
                // becomes host/a, assuming the user info starts it.
                path = path.substring(userInfo.length() + 1);
            }
        }
        builder.appendEncodedPath(path);
        return builder.build();
    }

    public static String describeRequest(HttpRequest httpRequest) {
        return httpRequest.getRequestLine().toString() + " " + Arrays.toString(httpRequest.getAllHeaders());
    }

    public static String describeResponse(HttpResponse httpResponse) {
        return httpResponse.getStatusLine().toString() + " " + Arrays.toString(httpResponse.getAllHeaders());
    }
}
