/*
 * Performs one blocking HTTP request to a URL and reports whether the server answered with a 2xx
 * status. IOExceptions and runtime exceptions are logged as warnings and give false, so the caller
 * gets false instead of an exception.
 */
package ads.client;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PingUrlSender {
    @WorkerThread
    public final boolean pingUrl(String str) {
        boolean success = false;
        try {
            AdsLog.debug("Pinging URL: " + str);
            HttpURLConnection connection = (HttpURLConnection) new URL(str).openConnection();
            try {
                // Connect and read each time out after 60000 ms, that is one minute each.
                connection.setConnectTimeout(60000);
                connection.setInstanceFollowRedirects(true);
                connection.setReadTimeout(60000);
                connection.setUseCaches(false);
                PingTracer tracer = new PingTracer();
                tracer.logRequest(connection);
                // Sends the request and blocks until the status line arrives, with redirects
                // allowed.
                int responseCode = connection.getResponseCode();
                tracer.logResponse(connection, responseCode);
                // A response of 200 or 204 gives true; 404 or 500 logs a warning and gives false.
                if (responseCode >= 200 && responseCode < 300) {
                    success = true;
                } else {
                    AdsLog.warn("Received non-success response code " + responseCode + " from pinging URL: " + str);
                }
            } finally {
                // Runs on every path once the connection exists, including when getResponseCode
                // throws.
                connection.disconnect();
            }
            return success;
        } catch (IndexOutOfBoundsException e) {
            String message = e.getMessage();
            AdsLog.warn("Error while parsing ping URL: " + str + ". " + message);
            return success;
        } catch (IOException | RuntimeException e2) {
            String message2 = e2.getMessage();
            AdsLog.warn("Error while pinging URL: " + str + ". " + message2);
            return success;
        }
    }
}
