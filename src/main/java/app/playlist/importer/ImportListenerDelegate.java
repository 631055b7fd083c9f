package app.playlist.importer;

import java.util.List;
import java.util.Objects;

import app.feed.BatchingSink.Sink;
import app.feed.FeedItem;
import app.feed.TagSource;

/**
 * Forwards every sink event to delegate. After each item batch it also flushes the owner's writer.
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
    public final void onTags(TagSource tags) {
        this.delegate.onTags(tags);
    }

    @Override
    public final void onItems(List<FeedItem> newItems) {
        this.delegate.onItems(newItems);
        int mode = ImportController.DEFAULT_MODE;
        Objects.toString(owner.listener);
        // Flush runs only after the delegate has handled the items.
        owner.downloader.flush();
    }
}
