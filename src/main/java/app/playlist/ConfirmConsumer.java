/*
 * Adapts a confirmation callback into a call to PlaylistOpener.addPlaylistFromUrl with the opener,
 * name and URL fixed at construction. The accepted value is ignored, so any value, null included,
 * triggers the same call.
 */
package app.playlist;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

public final class ConfirmConsumer implements Consumer {

    @NonNull
    public final PlaylistOpener owner;
    @NonNull
    public final String name;
    @NonNull
    public final String url;

    public ConfirmConsumer(@NonNull PlaylistOpener owner, @NonNull String name, @NonNull String url) {

        this.owner = owner;
        this.name = name;
        this.url = url;
    }

    @Override public final void accept(Object c) {
        PlaylistOpener.addPlaylistFromUrl(this.owner, this.name, this.url);
    }
}
