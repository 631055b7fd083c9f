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
        Uri uri2 = Uri.parse(sb.append("127.0.0.1").append(':').append(port).toString());
        String queryParameter;
        Uri.Builder builderBuildUpon = uri2.buildUpon();
        if ("udp".equals(uri.getScheme())) {
            builderBuildUpon.appendPath("udp");
            int port2 = uri.getPort();
            String host = uri.getHost();
            if (port2 == -1) {
                port2 = 1234;
            }
            queryParameter = host + ":" + port2;
        } else {
            builderBuildUpon.appendPath("http");
            queryParameter = uri.toString().substring(uri.toString().indexOf("://") + 3);
            if (userInfo != null && userInfo.length() < queryParameter.length()) {
                queryParameter = queryParameter.substring(userInfo.length() + 1);
            }
        }
        builderBuildUpon.appendEncodedPath(queryParameter);
        return builderBuildUpon.build();
    }

    public static String describeRequest(HttpRequest httpRequest) {
        return httpRequest.getRequestLine().toString() + " " + Arrays.toString(httpRequest.getAllHeaders());
    }

    public static String describeResponse(HttpResponse httpResponse) {
        return httpResponse.getStatusLine().toString() + " " + Arrays.toString(httpResponse.getAllHeaders());
    }
}
