/*
 * Buffered reader that splits a byte stream into lines ending in "\n" and drops a "\r" right
 * before it. Only IoUtils.CHARSET is accepted. readLine serves lines from an 8192-byte buffer and
 * refills it from the stream when it is used up; a line that crosses the buffer end is gathered
 * piece by piece in a ByteArrayOutputStream. readLine and close both lock on the stream, and after
 * close readLine throws IOException. At end of stream fillBuffer throws EOFException, so bytes
 * after the last "\n" are never returned as a line.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

final class LineReader implements Closeable {
    private final InputStream stream;
    private final Charset charset;
    /**
     * Null once closed; readLine checks this first.
     */
    private byte[] buffer;
    /**
     * The unread bytes are buffer[pos] up to buffer[limit - 1].
     */
    private int pos;
    private int limit;

    public LineReader(InputStream in, Charset charset) {
        if (charset == null)
            throw new NullPointerException();
        else if (!charset.equals(IoUtils.CHARSET))
            throw new IllegalArgumentException("Unsupported encoding");
        else {
            this.stream = in;
            this.charset = charset;
            this.buffer = new byte[8192];
        }
    }

    private void fillBuffer() throws IOException {
        // Asks for a full buffer; with a nonzero length the read blocks until it gets at least one
        // byte or reaches end of stream, so after this pos < limit.
        int len = this.stream.read(this.buffer, 0, this.buffer.length);
        if (len == -1) {
            throw new EOFException();
        } else {
            this.pos = 0;
            this.limit = len;
        }
    }

    public final String readLine() throws IOException {
        synchronized (this.stream) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            } else {
                // Refills only when every buffered byte has been consumed.
                if (this.pos >= this.limit) {
                    this.fillBuffer();
                }

                int i;
                for (i = this.pos; i != this.limit; ++i) {
                    if (this.buffer[i] == 10) {
                        // Drop a carriage return that precedes the line feed.
                        int end = this.pos != i && this.buffer[i - 1] == 13 ? i - 1 : i;
                        String res = new String(this.buffer, this.pos, end - this.pos, this.charset.name());
                        this.pos = i + 1;
                        return res;
                    }
                }

                // Sized for the leftover bytes plus room for 80 more.
                ByteArrayOutputStream out = new ByteArrayOutputStream(this.limit - this.pos + 80) {
                    @Override
                    public final String toString() {
                        int length = this.count;
                        // The "\r" is trimmed here because, in a line split across refills, it may
                        // sit at the end of an earlier chunk that the in-buffer check never sees.
                        if (length > 0 && this.buf[length - 1] == '\r') {
                            --length;
                        }

                        try {
                            return new String(this.buf, 0, length, charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }

                };

                while (true) {
                    out.write(this.buffer, this.pos, this.limit - this.pos);
                    // Marks the buffer as empty before refilling, so if fillBuffer throws, a later
                    // readLine refills again rather than rereading the bytes already copied into
                    // out.
                    this.limit = -1;
                    this.fillBuffer();

                    for (i = this.pos; i != this.limit; ++i) {
                        if (this.buffer[i] == 10) {
                            // Skips the write when "\n" is the first byte of the new chunk.
                            if (this.pos != i) {
                                out.write(this.buffer, this.pos, i - this.pos);
                            }

                            this.pos = i + 1;
                            return out.toString();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void close() throws IOException {
        synchronized (this.stream) {
            // A second close does nothing, since the buffer is already null.
            if (this.buffer != null) {
                this.buffer = null;
                this.stream.close();
            }
        }
    }
}
