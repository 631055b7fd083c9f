/*
 * Adapts a save callback into a call to PlaylistOpener.markLoadedAndRun with the opener, playlist,
 * application and PlaybackTarget fixed at construction. The value given to accept is ignored, so
 * any result, null included, triggers the same call.
 */
package app.playlist;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.playback2.PlaybackTarget;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.data.Playlist;

public final class PlaylistSaveConsumer implements Consumer {

    @NonNull
    public final PlaylistOpener owner;
    @NonNull
    public final Playlist playlist;
    @NonNull
    public final IptvApplication app;

    @NonNull
    public final PlaybackTarget listener;

    public PlaylistSaveConsumer(@NonNull PlaylistOpener owner, @NonNull Playlist playlist, @NonNull IptvApplication app, @NonNull PlaybackTarget listener) {
        this.owner = owner;
        this.playlist = playlist;
        this.app = app;
        this.listener = listener;
    }

    @Override public final void accept(Object raw) {
        PlaylistOpener.markLoadedAndRun(this.owner, this.playlist, this.app, this.listener);
    }
}
