/*
 * Bridges writer failures to the playlist loader: any exception an AsyncEntryWriter reports is
 * dropped and PlaylistLoader.cancel is called for the loader given at construction.
 */
package loading;

import app.feed.AsyncEntryWriter;
import app.playlist.PlaylistLoader;

/**
 * Stops the loader's parse when its writer fails.
 */
public final class LoaderCallback implements AsyncEntryWriter.ErrorListener {
    private final PlaylistLoader loader;

    public LoaderCallback(PlaylistLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(Exception e) {
        PlaylistLoader.cancel(loader);
    }
}
