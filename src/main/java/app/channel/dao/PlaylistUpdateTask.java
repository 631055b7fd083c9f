/*
 * Inserts or updates a playlist row keyed by its URL. An existing row keeps its id, gets new
 * catchup settings only when they differ, and gets a fresh access time. A missing row is inserted
 * with the name, the catchup settings and the access time. The resulting playlist is stored in the
 * AtomicReference for the caller to read after run returns. Last, history is trimmed unless the
 * index is -1.
 */
package app.channel.dao;

import java.util.concurrent.atomic.AtomicReference;

import util.ResourceUtils;
import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;

public final class PlaylistUpdateTask implements Runnable {

    public final PlaylistDao dao;
    public final String channelUrl;
    public final Playlist playlist;
    public final CatchupSettings catchupSettings;
    public final AtomicReference<Playlist> result;
    public final int channelIndex;

    public PlaylistUpdateTask(
            PlaylistDao dao,
            String channelUrl,
            Playlist playlist,
            CatchupSettings catchupSettings,
            AtomicReference<Playlist> result, int channelIndex) {
        this.dao = dao;
        this.channelUrl = channelUrl;
        this.playlist = playlist;
        this.catchupSettings = catchupSettings;
        this.result = result;
        this.channelIndex = channelIndex;
    }

    @Override
    public void run() {
        PlaylistDao dao = this.dao;
        String channelUrl = this.channelUrl;
        Playlist playlist = this.playlist;
        CatchupSettings catchupSettings = this.catchupSettings;
        AtomicReference<Playlist> result = this.result;
        int channelIndex = this.channelIndex;

        // One timestamp is used for both the returned object and the stored row, so the two agree.
        long now = System.currentTimeMillis();
        Playlist existentList = dao.getByUrl(channelUrl);
        if (existentList != null) {
            // The caller's playlist object is changed in place to carry the stored id, and that
            // object, not the stored row, becomes the result.
            playlist.setId(existentList.getId());

            // Catchup columns are written only on a change: null settings clear them, and other
            // settings overwrite them.
            if (!ResourceUtils.areEqual(catchupSettings, existentList.getCatchupSettings())) {
                if (catchupSettings != null) {
                    StreamType streamType = catchupSettings.getType();
                    dao.setCatchup(
                            existentList.getId(),
                            streamType != null ? streamType.getCode() : null,
                            catchupSettings.getTemplate(),
                            catchupSettings.getDays());
                } else {
                    dao.clearCatchup(existentList.getId());
                }
            }

            playlist.setAccessTime(now);
            dao.setAccessTime(channelUrl, now);
            result.set(playlist);
        } else {
            // Only the name is copied from the given playlist; its other fields do not reach the
            // new row.
            Playlist newList = new Playlist();
            newList.setUrl(channelUrl);
            newList.setName(playlist.getName());
            newList.setCatchupSettings(catchupSettings);
            newList.setAccessTime(now);
            // The id returned by the insert is put on the result object.
            newList.setId(dao.insert(newList));
            result.set(newList);
        }

        // -1 skips the trim; any other value is passed unchanged to trimAllHistory.
        if (channelIndex != -1) {
            dao.trimAllHistory(channelIndex);
        }
    }
}
