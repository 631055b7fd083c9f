package ru.bellevio.player.local;

import ru.bellevio.android.iptv.common.data.Playlist;

public class UserMediaPlaylist extends Playlist {

    public static final int TYPE = 0;

    public static String createUserUrl() {
        // Two playlists created in the same millisecond get the same URL.
        return "user://" + System.currentTimeMillis();
    }

    public UserMediaPlaylist() {



        this.setUrl(createUserUrl());
    }

    public static boolean isUserPlaylist(Playlist playlist) {
        // Only the prefix is checked, so a subclass that replaces the URL, as FavoritesPlaylist
        // does, is not matched.
        return playlist.getUrl().startsWith("user://");
    }

    @Override
    public String getDisplayName() {
        return getName();
    }

}
