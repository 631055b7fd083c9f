/*
 * Forwards an upstream response body to a proxy client and owns both the body stream and the
 * upstream connection for its whole life. writeTo copies the body in passes, closeResources
 * releases the stream and connection and nulls both fields, and connect installs a fresh
 * connection, body and length for the next pass. A null body is what ends the copy loop, so
 * whether a pass follows depends only on whether connect produced new content.
 */
package app.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.http.HttpConnection;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestExecutor;

import ru.bellevio.android.iptv.common.util.ThreadLog;

// Streams a proxied response; content of unknown length is requested again after it ends
public final class ReconnectingEntity extends AbstractHttpEntity {

    private static final String TAG = ReconnectingEntity.class.getSimpleName();

    private final boolean reconnectEnabled;
    private final HttpRequest request;
    private InputStream content;
    private long contentLength;
    private final HttpHost host;
    private final HttpContext context;
    /**
     * Replaced by connect on each reconnect, and closing it falls to this entity.
     */
    private HttpConnection connection;

    public ReconnectingEntity(HttpHost host, HttpRequest request, HttpContext context,
                              HttpConnection c,
                              InputStream content, long contentLength, boolean reconnectEnabled) {
        this.host = host;
        this.request = request;
        this.context = context;
        this.connection = c;
        this.content = content;
        this.contentLength = contentLength;
        this.reconnectEnabled = reconnectEnabled;
    }

    /**
     * Can be called repeatedly, because nulling each field turns later calls into no-ops; close
     * failures are swallowed.
     */
    private void closeResources() {
        if (content != null) {
            try {
                content.close();
            } catch (IOException ignored) {
                // NO OP
            }
            content = null;
        }

        if (connection != null) {
            try {
                connection.close();
            } catch (IOException ignored) {
                // NO OP
            }
            connection = null;
        }
    }

    @Override
    public void consumeContent() {
        closeResources();
    }

    @Override
    public InputStream getContent() {
        InputStream c = content;
        // Fails once writeTo or consumeContent has released the body, since the stream cannot be
        // read twice.
        if (c == null)
            throw new IllegalStateException("Stream already consumed");
        return c;
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    private void connect() throws IOException, HttpException {
        DefaultHttpClientConnection c = new DefaultHttpClientConnection();
        c.bind(new Socket(host.getHostName(), host.getPort()),
                new BasicHttpParams());

        // Stored before the request runs, so a failure inside execute still leaves the socket for
        // closeResources to close.
        connection = c;

        HttpRequestExecutor executor = new HttpRequestExecutor();
        ThreadLog.logDebug(TAG, "Executing request: " + ProxyUtils.describeRequest(request));

        HttpResponse response = executor.execute(request, c, context);
        ThreadLog.logDebug(TAG, "Got response: " + ProxyUtils.describeResponse(response));
        HttpEntity entity = response.getEntity();
        // With no entity, content stays null and writeTo stops on its next pass; a known length
        // here makes that pass bounded and rules out any further reconnect.
        if (entity != null) {
            content = entity.getContent();
            contentLength = entity.getContentLength();
        }
    }

    public void writeTo(final OutputStream outStream) throws IOException {
        if (outStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        try {
            // Loop for reconnect
            int attempts = 5;
            // attempts counts passes in a row that wrote nothing: a pass with bytes resets it to 5
            // and each empty pass takes one off, so five empty passes in a row stop reconnecting.
            while (true) {
                InputStream inStream;
                if ((inStream = content) == null) {
                    break;
                }

                long total = 0;

                ThreadLog.logDebug(TAG, "Writing started");
                long contentLength = this.contentLength;
                byte[] buffer = new byte[2048];

                if (contentLength < 0) {
                    // read until EOF
                    int l;
                    while ((l = inStream.read(buffer)) != -1) {
                        total += l;
                        outStream.write(buffer, 0, l);
                    }
                } else {
                    long remaining = contentLength;

                    int l;
                    // Each read asks for no more than the bytes still declared, so a 5000-byte
                    // body is read as 2048, 2048 and 904, and nothing past it is consumed.
                    while (remaining > 0 && (l = inStream.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                        total += l;
                        outStream.write(buffer, 0, l);
                        remaining -= l;
                    }
                }

                attempts = total > 0 ? 5 : attempts - 1;
                ThreadLog.logDebug(TAG, "Writing finished with total = " + total + " attempts = " + attempts);
                // The finished body and its connection are released before connect opens the next
                // one, so this loop holds one upstream connection at a time.
                closeResources();

                // Only a body of unknown length is reopened; if the attempt is skipped or throws,
                // content stays null and the loop exits at its top.
                if (contentLength < 0 &&
                        attempts > 0 &&
                        reconnectEnabled) {
                    try {
                        ThreadLog.logDebug(TAG, "Reconnecting...");
                        connect();
                        ThreadLog.logDebug(TAG, "Successfully reconnected");
                    } catch (Exception e) {
                        ThreadLog.logDebugThrowable(TAG, "Can't reconnect", e);
                    }
                }
            }
        } finally {
            // Also runs when writing to the client throws, closing whatever upstream stream and
            // connection are still open.
            closeResources();
        }
    }

    /**
     * True until writeTo or consumeContent has released the body.
     */
    public boolean isStreaming() {
        return content != null;
    }

    public boolean isRepeatable() {
        return false;
    }
}
