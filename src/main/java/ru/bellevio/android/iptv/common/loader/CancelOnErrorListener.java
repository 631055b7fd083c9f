/*
 * Turns any exception reported by the AsyncEntryWriter into cancellation by raising the shared
 * CancellationFlag, which the parser checks while reading.
 */
package ru.bellevio.android.iptv.common.loader;

import app.feed.AsyncEntryWriter;

public final class CancelOnErrorListener implements AsyncEntryWriter.ErrorListener {

    public final ImportPlaylistWorker.CancellationFlag cancellation;

    public CancelOnErrorListener(ImportPlaylistWorker.CancellationFlag cancellation) {
        this.cancellation = cancellation;
    }

    @Override
    public final void onError(Exception e) {
        this.cancellation.cancel();
    }
}
