/*
 * Connects an import feed to a background writer. getSession hands out a BatchingSink over an
 * AsyncEntryWriter, and the writer's events reach the given Sink through an
 * ImportListenerDelegate. stop, awaitCompletion and pause call the writer's clear, finish and
 * rethrowError respectively.
 */
package app.playlist.importer;

import app.feed.AsyncEntryWriter;
import app.feed.AsyncEntryWriter.ErrorListener;
import app.feed.BatchingSink;
import app.feed.BatchingSink.Sink;
import app.feed.FeedConsumer;

public final class ImportController {
    public static final int DEFAULT_MODE;
    final Sink listener;
    final AsyncEntryWriter downloader;
    private final BatchingSink session;

    static {
        DEFAULT_MODE = 0;
    }

    public ImportController(Sink listener, ErrorListener errorListener) {
        this.listener = listener;
        ImportListenerDelegate delegate = new ImportListenerDelegate(this, listener);
        this.downloader = new AsyncEntryWriter(delegate, errorListener);
        this.session = new BatchingSink(this.downloader);
    }

    public final FeedConsumer getSession() {
        return this.session;
    }

    public final void stop() {
        this.downloader.clear();
    }

    public final void awaitCompletion() throws InterruptedException {
        this.downloader.finish();
    }

    public final void pause() {
        this.downloader.rethrowError();
    }
}
