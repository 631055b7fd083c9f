/*
 * Serves as a key predicate that matches only "hide_parental_lock_channels", and as a mapper from
 * a playlist to its id, giving null for a null playlist. ChannelsViewModel derives playlistId
 * through ID_MAPPER.
 */
package app.channel.dao;

import android.content.Intent;

import androidx.arch.core.util.Function;
import androidx.core.util.Predicate;

import ru.bellevio.android.iptv.common.data.Playlist;

public final class ParentalLockFilter implements Predicate<String>, Function<Playlist, Long> {

    public static final ParentalLockFilter HIDDEN_FILTER = new ParentalLockFilter();
    public static final ParentalLockFilter ID_MAPPER = new ParentalLockFilter();

    @Override
    public boolean test(String key) {
        // A null key throws a NullPointerException.
        return key.equals("hide_parental_lock_channels");
    }

    @Override
    public Long apply(Playlist input) {
        Intent intent = ChannelsViewModel.pendingIntent;
        return input != null ? input.getId() : null;
    }
}
