/*
 * A cache entry whose row id comes from a background task. The constructor stores -1, and getRowId
 * blocks on the future while the stored id is still -1.
 */
package app.epg2;

import androidx.core.util.Pair;

import java.util.concurrent.Future;

import app.tvg.cache.CacheEntry;

final class AsyncProgramEnd extends CacheEntry {
    private final Future<Pair<Long, Exception>> future;

    public AsyncProgramEnd(Future future) {
        super(-1, 0, 0, null);
        this.future = future;
    }

    @Override
    public final long getRowId() {
        long rowId = super.getRowId();
        if (rowId == -1) {
            try {
                Pair<Long, Exception> result = future.get();
                if (result.second != null) {
                    // A failure carried in the pair is thrown here, then caught below and wrapped
                    // a second time.
                    throw new RuntimeException(result.second);
                }
                rowId = result.first;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return rowId;
    }
}
