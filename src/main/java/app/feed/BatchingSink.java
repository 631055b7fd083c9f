/*
 * Groups feed items into lists of 1000 before passing them downstream. The first add calls onStart
 * once, and each full list is sent and replaced. flush sends any partial list and then the tag
 * source.
 */
package app.feed;

import java.util.ArrayList;
import java.util.List;

public final class BatchingSink implements FeedConsumer {
    public interface Sink {
        void onStart();
        void offerEntry(TagSource tagSource);
        void offerBatch(List<FeedItem> list);
    }
    private final Sink downstream;

    private ArrayList batch;

    public BatchingSink(Sink downstream) {
        this.downstream = downstream;
    }

    public void add(FeedItem feedItem) {
        // A null batch marks that nothing has been added yet. If no item ever arrives, flush sends
        // only the tag source and onStart never runs.
        if (batch == null) {
            batch = new ArrayList(1000);
            downstream.onStart();
        }
        batch.add(feedItem);
        // For example, 2500 items give two lists of 1000 here and one list of 500 at flush.
        if (batch.size() == 1000) {
            downstream.offerBatch(batch);
            batch = new ArrayList(1000);
        }
    }

    public void flush(TagSource tagSource) {
        if (batch != null && !batch.isEmpty()) {
            downstream.offerBatch(batch);
        }
        downstream.offerEntry(tagSource);
    }
}
