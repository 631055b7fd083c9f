package streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reports how much of the stream has been read, in percent of the length the stream announced as
 * available when it was wrapped (a local file or a downloaded copy announces its whole length).
 * A stream that announces nothing reports no progress. The listener runs on the reading thread,
 * only when the percentage changes.
 */
public final class ProgressInputStream extends FilterInputStream {

    public interface Listener {
        void onProgress(int percent);
    }

    private final Listener listener;
    private long total;
    private long position;
    private long markPosition;
    private int lastPercent = -1;

    public ProgressInputStream(InputStream in, Listener listener) {
        super(in);
        this.listener = listener;
        try {
            total = in.available();
        } catch (IOException e) {
            total = 0;
        }
    }

    private void advance(long count) {
        if (count <= 0) {
            return;
        }
        position += count;
        if (total > 1) {
            int percent = (int) Math.min(100, position * 100 / total);
            if (percent != lastPercent) {
                lastPercent = percent;
                listener.onProgress(percent);
            }
        }
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            advance(1);
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = super.read(b, off, len);
        advance(count);
        return count;
    }

    @Override
    public long skip(long n) throws IOException {
        long count = super.skip(n);
        advance(count);
        return count;
    }

    @Override
    public synchronized void mark(int readlimit) {
        super.mark(readlimit);
        markPosition = position;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        position = markPosition;
    }
}
