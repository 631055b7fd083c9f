/*
 * Combines two small checks in one type. As a Function it returns the first playlist in a list, or
 * null when the list is empty. As a Predicate it matches only the exact key channels_sort_mode.
 * Both constants behave identically.
 */
package app.channel.dao;

import androidx.arch.core.util.Function;
import androidx.core.util.Predicate;

import java.util.List;

import ru.bellevio.android.iptv.common.data.Playlist;

public final class PlaylistSelector implements Predicate<String>, Function<List<Playlist>, Playlist> {

    public static final PlaylistSelector FIRST_PLAYLIST = new PlaylistSelector();

    public static final PlaylistSelector SORT_MODE_FILTER = new PlaylistSelector();

    @Override
    public Playlist apply(List<Playlist> input) {
        return input.isEmpty() ? null : input.get(0);
    }

    @Override
    public boolean test(String t) {
        return t.equals("channels_sort_mode");
    }
}
