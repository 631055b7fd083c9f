/*
 * Serves as a key predicate that matches only "match_favorites", and as a mapper from a playlist
 * to its name, giving null for a null playlist. All three instances behave the same;
 * ChannelsViewModel uses FAVORITES_FILTER to derive the playlist name.
 */
package app.channel.dao;

import android.content.Intent;

import androidx.arch.core.util.Function;
import androidx.core.util.Predicate;

import ru.bellevio.android.iptv.common.data.Playlist;

public final class FavoritesMatchFilter implements Predicate<String>, Function<Playlist, String> {

    public static final FavoritesMatchFilter FAVORITES_MAPPER = new FavoritesMatchFilter();
    public static final FavoritesMatchFilter FAVORITES_ID_MAPPER = new FavoritesMatchFilter();
    public static final FavoritesMatchFilter FAVORITES_FILTER = new FavoritesMatchFilter();
    @Override
    public boolean test(String key) {
        // A null key throws a NullPointerException, because the call is made on the key itself.
        return key.equals("match_favorites");
    }

    @Override
    public String apply(Playlist input) {
        Intent intent = ChannelsViewModel.pendingIntent;
        return input != null ? input.getName() : null;
    }
}
