/*
 * A shared Runnable that packs a selector with a target and an argument, and on run casts them to
 * the types each action expects. Kinds 0 to 4 load a playlist through PlaylistOpener, mark a
 * playlist loaded, update a TVG source, fill a playlist id, or start a renderer discoverer. Any
 * other kind sets TvgManager channels. Callers must pair each kind with matching object types, or
 * the cast fails when run is called.
 */
package app.playlist;

import org.videolan.libvlc.RendererDiscoverer;

import app.epg.TvgManager;
import chromecast.vlc.RendererConnector;
import schedule.TvgChannel;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.data.TvgSource;

public final class TaskRunnable implements Runnable {
    // action constants for clarity
    private static final int TASK_LOAD_PLAYLIST = 0;
    private static final int TASK_MARK_LOADED_AND_UPDATE = 1;
    private static final int TASK_UPDATE_TVG_SOURCE = 2;
    private static final int TASK_UPDATE_PLAYLIST = 3;
    private static final int TASK_START_DISCOVERER = 4;

    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(Object target, Object argument, int action) {
        this.kind = action;
        this.target = target;
        this.argument = argument;
    }

    // TASK_MARK_LOADED_AND_UPDATE
    public TaskRunnable(Playlist playlist, PlaylistDao playlistDao) {
        this.kind = TASK_MARK_LOADED_AND_UPDATE;
        // The playlist goes in argument and the DAO in target, which is the layout run expects for
        // this kind.
        this.argument = playlist;
        this.target = playlistDao;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case TASK_LOAD_PLAYLIST:
                // PlaylistOpener.onPlaylist queues this case on its serial executor, so the load
                // starts off the caller's thread.
                PlaylistOpener.loadPlaylist((PlaylistOpener) this.target, (Playlist) this.argument);
                break;
            case TASK_MARK_LOADED_AND_UPDATE:
                markLoadedAndSetUpdateTime((Playlist) this.argument, (PlaylistDao) this.target);
                break;
            case TASK_UPDATE_TVG_SOURCE:
                DatabaseTasks.updateTvgSource((DatabaseTasks) this.target, (TvgSource) this.argument);
                break;
            case TASK_UPDATE_PLAYLIST:
                DatabaseTasks.fillPlaylistId((DatabaseTasks) this.target, (Playlist) this.argument);
                break;
            case TASK_START_DISCOVERER:
                RendererConnector.startDiscoverer((RendererConnector) this.target, (RendererDiscoverer) this.argument);
                break;
            // Any kind outside 0 to 4 lands here and is treated as a TvgManager with a
            // TvgChannel array.
            default:
                TvgManager.setChannels((TvgManager) this.target, (TvgChannel[]) this.argument);
                break;
        }
    }

    private static void markLoadedAndSetUpdateTime(Playlist playlist, PlaylistDao playlistDao) {
        // Only a playlist whose in-memory update time is 0 gets the current time; a non-zero time
        // is kept as it is.
        if (playlist.getUpdateTime() == 0L) {
            playlistDao.setUpdateTime(playlist.getId(), System.currentTimeMillis());
        }
        // LOADED is written in every case, after any update-time write.
        playlistDao.setStatus(playlist.getId(), Playlist.Status.LOADED);
    }
}
