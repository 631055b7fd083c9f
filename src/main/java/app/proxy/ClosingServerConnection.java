/*
 * HTTP server connection that closes a Closeable response entity once its body has been sent, even
 * when sending throws. This lets streaming entities such as MulticastEntity release their socket
 * and multicast lock when the response ends.
 */
package app.proxy;

import java.io.Closeable;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.impl.DefaultHttpServerConnection;

import app.util.FileDownloader;

public final class ClosingServerConnection extends DefaultHttpServerConnection {

    @Override
    public final void sendResponseEntity(HttpResponse httpResponse) throws HttpException, IOException {
        try {
            super.sendResponseEntity(httpResponse);
        } finally {
            HttpEntity entity = httpResponse.getEntity();
            if (entity instanceof Closeable) {
                FileDownloader.closeQuietly((Closeable) entity);
            }
        }
    }
}
