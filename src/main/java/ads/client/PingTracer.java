package ads.client;

import android.util.Log;

import java.net.HttpURLConnection;

/**
 * Writes a ping's request and response to the log when the "Ads" tag logs at VERBOSE.
 */
public final class PingTracer {
    public final void logRequest(HttpURLConnection connection) {
        if (AdsLog.isLoggable(Log.VERBOSE)) {
            Log.v("Ads", "Http Request: " + connection.getRequestMethod() + " " + connection.getURL());
        }
    }

    public final void logResponse(HttpURLConnection connection, int responseCode) {
        if (AdsLog.isLoggable(Log.VERBOSE)) {
            Log.v("Ads", "Http Response: " + responseCode + " from " + connection.getURL());
        }
    }
}
