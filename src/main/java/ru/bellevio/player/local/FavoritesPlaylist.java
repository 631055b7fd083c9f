package ru.bellevio.player.local;

import android.content.Context;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.data.Playlist;

public class FavoritesPlaylist extends UserMediaPlaylist {

    public static final int TYPE = 0;

    public FavoritesPlaylist(Context context) {
        this.setId(-2L);
        this.setName(context.getString(R.string.favorites));

        this.setUrl("favorites://");

    }

    public static boolean isFavoritesPlaylist(Playlist playlist) {
        // A null id never matches.
        return playlist.getId() != null && -2L == playlist.getId();
    }

    @Override
    public final String getDisplayName() {
        return getName();
    }
}
