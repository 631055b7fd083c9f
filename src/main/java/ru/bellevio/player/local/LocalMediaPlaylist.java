package ru.bellevio.player.local;

import android.os.Build;

import ru.bellevio.android.iptv.common.data.Playlist;

/**
 * Локальный плейлист файлов
 */
public class LocalMediaPlaylist extends Playlist {

    public static final int TYPE = 0;

    public LocalMediaPlaylist() {

        this.setId(-1L);

        this.setUrl("local://");

    }

    public static boolean isLocalPlaylist(Playlist playlist) {
        // A null id returns false rather than throwing.
        return playlist.getId() != null && -1L == playlist.getId();
    }

    public static boolean isLocalId(long id) {
        return -1L == id;
    }

    @Override
    public final String getDisplayName() {
        // Ignores the stored name and returns the device model.
        return Build.MODEL;
    }

}
