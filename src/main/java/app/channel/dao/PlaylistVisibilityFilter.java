/*
 * Keeps, in their original order, the playlists that the delegate reports as selectable, and
 * returns them in a new list. The input list is left unchanged, and a null input throws a
 * NullPointerException.
 */
package app.channel.dao;

import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.List;

import ru.bellevio.android.iptv.common.PlaylistDelegate;
import ru.bellevio.android.iptv.common.data.Playlist;

public final class PlaylistVisibilityFilter implements Function<List<Playlist>,
        List<Playlist>> {

    public final PlaylistDelegate checker;

    public PlaylistVisibilityFilter(PlaylistDelegate playlistDelegate) {
        checker = playlistDelegate;
    }

    @Override
    public List<Playlist> apply(List<Playlist> list) {
        List<Playlist> filtered = new ArrayList<>(list.size());
        for (Playlist playlist : list) {
            if (checker.isPlaylistSelectable(playlist))
                filtered.add(playlist);
        }
        return filtered;
    }
}
