/*
 * Caps requests within a sliding window, by default two per hour. Request times are kept in
 * arrival order, and the ones at least an hour old are dropped before each check or record.
 */
package app.util;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.StringTokenizer;

public final class RequestRateLimiter {
    private ArrayDeque timestamps = new ArrayDeque();

    private long windowMillis = 3600000L;
    private int maxRequests = 2;

    public final boolean isLimitReached(long now) {
        evictExpired(now);
        return this.timestamps.size() >= this.maxRequests;
    }

    public final void recordRequest(long now) {
        evictExpired(now);
        this.timestamps.offer(now);
    }

    /**
     * Appends to the current entries without eviction; head-only eviction assumes the times
     * ascend, and a non-numeric token throws NumberFormatException.
     */
    public final void restore(String serialized) {
        StringTokenizer st = new StringTokenizer(serialized, ",");

        while (st.hasMoreElements()) {
            String timestamp = st.nextToken();
            this.timestamps.add(Long.parseLong(timestamp));
        }
    }

    public final String serialize() {
        StringBuilder result = new StringBuilder();
        Iterator iterator = this.timestamps.iterator();
        while (iterator.hasNext()) {
            Long ms = (Long) iterator.next();
            result.append(ms.longValue());
            // Each time gets a trailing comma, as in "1000,2000,", and restore's tokenizer skips
            // the empty last token.
            result.append(',');
        }
        return result.toString();
    }

    @SuppressWarnings("unchecked")
    protected void evictExpired(long now) {
        Long timestamp;
        while (this.timestamps.size() > 0) {
            timestamp = (Long) timestamps.element();
            // A request at 0 expires at exactly 3600000, so its slot is free again from that
            // moment.
            if (timestamp + windowMillis <= now) {
                timestamps.remove();
            } else {
                return;
            }
        }
    }
}
