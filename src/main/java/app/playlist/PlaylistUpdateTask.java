/*
 * Runs one of two jobs on an untyped target and argument, chosen by the selector. Kind 0 inserts a
 * Playlist through a PlaylistDao. Any other kind runs a callback for a VideoActivity, but only
 * while that activity is still usable.
 */
package app.playlist;

import androidx.lifecycle.Lifecycle;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.player.VideoActivity;

public final class PlaylistUpdateTask
implements Runnable {

    // Task identifier for case matching
    private static final int TASK_INSERT_PLAYLIST = 0;
    
    public final int kind;
    public final Object target;
    public final Object argument;

    public PlaylistUpdateTask(Object target, Object argument, int action) {
        this.kind = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case TASK_INSERT_PLAYLIST:
                Playlist playlist = (Playlist) this.target;
                PlaylistDao playlistDao = (PlaylistDao) this.argument;
                this.insertPlaylistRecord(playlist, playlistDao);
                break;
            default:
                VideoActivity activity = (VideoActivity) this.target;
                Runnable uiCallback = (Runnable) this.argument;
                this.dispatchToUiIfValid(activity, uiCallback);
                break;
        }
    }
    
    private void insertPlaylistRecord(Playlist playlist, PlaylistDao playlistDao) {
        // Access time and LOADING status are set before the insert so the stored row carries them;
        // the id the DAO returns is written back so later steps can address the row.
        playlist.setAccessTime(System.currentTimeMillis());
        playlist.setStatus(Playlist.Status.LOADING);
        playlist.setId(playlistDao.insert(playlist));
    }
    
    private void dispatchToUiIfValid(VideoActivity vActivity, Runnable uiCallback) {
        // The callback is skipped when the activity is finishing or its lifecycle is below
        // CREATED; otherwise it runs on the calling thread.
        if (!vActivity.isFinishing() &&
                vActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            uiCallback.run();
        }
    }
}
