/*
 * Each instance fixes the request code at 251, and accept casts its argument to Channel, so it
 * must only receive Channel values.
 */
package app.playlist;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.channel.dao.Channel;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.data.Playlist;

/**
 * Binds fixed arguments so a loaded channel can be handed on to PlaylistOpener.fetchAndPlay.
 */
public final class PlaylistLoadConsumer implements Consumer {

    @NonNull
    public final PlaylistOpener owner;
    @NonNull
    public final Uri uri;
    @NonNull
    public final Playlist playlist;
    public final int requestCode;
    @NonNull
    public final IptvApplication app;

    public PlaylistLoadConsumer(@NonNull PlaylistOpener owner, @NonNull Uri uri, @NonNull Playlist playlist, @NonNull IptvApplication app) {
        this.owner = owner;
        this.uri = uri;
        this.playlist = playlist;
        // Set here rather than passed in, so every instance forwards the same code.
        this.requestCode = 251;
        this.app = app;
    }

    @Override
    public final void accept(Object ch) {
        PlaylistOpener.fetchAndPlay(this.owner, this.uri, this.playlist, this.requestCode, this.app, (Channel) ch);
    }
}
