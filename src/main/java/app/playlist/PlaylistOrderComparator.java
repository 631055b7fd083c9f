/*
 * Orders playlists for display. A NOT_LOADED playlist with a positive update time comes before any
 * playlist in another status, and two NOT_LOADED playlists sort newest update time first.
 * Otherwise favorites go after the rest, and the remaining pairs sort newest access time first.
 * The instance is a stateless singleton shared through INSTANCE.
 */
package app.playlist;

import java.util.Comparator;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.player.local.FavoritesPlaylist;

public final class PlaylistOrderComparator
implements Comparator<Playlist> {

    public final static PlaylistOrderComparator INSTANCE = new PlaylistOrderComparator();

    private PlaylistOrderComparator() {}

    @Override
    public final int compare(Playlist left, Playlist right) {
        int result;
        // Example: left is NOT_LOADED with update time 5 and right is LOADED, which gives -1, so
        // left comes first. A NOT_LOADED left with update time 0 falls through to the later
        // checks.
        if (left.getStatus().equals(Playlist.Status.NOT_LOADED)
                && left.getUpdateTime() > 0L
                && !right.getStatus().equals(Playlist.Status.NOT_LOADED)) {
            result = -1;
        } else if (right.getStatus().equals(Playlist.Status.NOT_LOADED)
                && right.getUpdateTime() > 0L
                && !left.getStatus().equals(Playlist.Status.NOT_LOADED)) {
            result = 1;
        } else {
            long rightTime;
            long leftTime;
            if (left.getStatus().equals(Playlist.Status.NOT_LOADED)
                    && right.getStatus().equals(Playlist.Status.NOT_LOADED)) {
                rightTime = right.getUpdateTime();
                leftTime = left.getUpdateTime();
                // Arguments are reversed so larger times sort first: with update times 10 and 20,
                // the playlist with 20 comes first.
                return Long.compare(rightTime, leftTime);
            }
            // Left is tested first, so two favorites compare as 1 in both directions.
            if (FavoritesPlaylist.isFavoritesPlaylist(left)) {
                result = 1;
            } else if (FavoritesPlaylist.isFavoritesPlaylist(right)) {
                result = -1;
            } else {
                rightTime = right.getAccessTime();
                leftTime = left.getAccessTime();
                return Long.compare(rightTime, leftTime);
            }
        }
        return result;
    }
}
