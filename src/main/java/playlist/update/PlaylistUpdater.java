/*
 * Adds one named channel to a playlist in the database, creating the playlist row first when it is
 * missing. The channel is built outside the transaction; the playlist check, number assignment and
 * insert run inside runInTransaction, and the saved channel then goes to the consumer.
 */
package playlist.update;

import android.app.Application;
import android.content.Context;

import androidx.core.util.Consumer;

import app.channel.dao.Channel;
import app.channel.dao.ChannelDao;

import java.util.Objects;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.util.SortKeys;

public final class PlaylistUpdater {

    private final AppDatabase database;

    public PlaylistUpdater(Context context) {
        this.database = AppDatabase.getInstance(context);
        Application application = (Application) context.getApplicationContext();
    }

    public static void updatePlaylistInfo(PlaylistUpdater updater, Playlist playlist, String name, String url, Consumer consumer) {
        Objects.requireNonNull(updater);
        Channel channel = new Channel();
        Long playlistId = playlist.getId();
        channel.setPlaylistId(playlistId);
        channel.setName(name);
        channel.setUrl(url);
        // The sort key is derived from the name just set, so the two agree.
        channel.setNormalizedName(SortKeys.toSortKey(channel.getName()));
        updater.database.runInTransaction(() -> {
            PlaylistDao playlistDao = updater.database.playlistDao();
            if (playlistDao.getById(playlistId) == null) {
                playlist.setUpdateTime(System.currentTimeMillis());
                playlistDao.insert(playlist);
            }
            ChannelDao channelDao = updater.database.channelDao();
            // The highest existing number plus one is read and inserted in the same transaction;
            // example: highest 12 gives number 13.
            channel.setNumber(channelDao.getMaxChannelNumber(playlistId) + 1);
            channel.setId(channelDao.insertChannel(channel));
        });
        // The consumer runs after runInTransaction returns and receives the channel carrying the
        // id from insertChannel.
        consumer.accept(channel);
    }
}
