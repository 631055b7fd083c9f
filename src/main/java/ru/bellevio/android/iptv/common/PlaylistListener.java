/*
 * Callback interface whose one method receives a Playlist.
 */
package ru.bellevio.android.iptv.common;

import ru.bellevio.android.iptv.common.data.Playlist;

public interface PlaylistListener {
    void onPlaylist(Playlist playlist);
}
