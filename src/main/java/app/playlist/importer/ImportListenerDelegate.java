package app.playlist.importer;

import java.util.List;
import java.util.Objects;

import app.feed.BatchingSink.Sink;
import app.feed.FeedItem;
import app.feed.TagSource;

/**
 * Forwards every sink event to delegate. After each item batch it also reads the size of the
 * owner's writer queue.
 */
final class ImportListenerDelegate implements Sink {
    final ImportController owner;
    final Sink delegate;

    ImportListenerDelegate(ImportController owner, Sink delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onStart() {
        this.delegate.onStart();
    }

    @Override
    public final void offerEntry(TagSource tags) {
        this.delegate.offerEntry(tags);
    }

    @Override
    public final void offerBatch(List<FeedItem> newItems) {
        this.delegate.offerBatch(newItems);
        int mode = ImportController.DEFAULT_MODE;
        Objects.toString(owner.listener);
        // The queue is read only after the delegate has handled the items.
        owner.downloader.size();
    }
}
