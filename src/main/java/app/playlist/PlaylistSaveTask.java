/*
 * Carries an action selector and two untyped objects, and the selector decides how run casts them.
 * Kind 0 marks a LocalPlaylistLoader's playlist loaded inside one database transaction. Kind 1
 * asks DatabaseTasks to show a toast for a channel batch. Any other kind detaches the views of a
 * VLC video output and then runs the callback.
 */
package app.playlist;

import org.videolan.libvlc.interfaces.IVLCVout;

import app.channel.dao.ChannelBatch;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;

public final class PlaylistSaveTask implements Runnable {
    
    // Distinct ints for case matching
    private static final int TASK_MARK_LOADED = 0;
    private static final int TASK_HIDE_FAVORITES = 1;
    
    public final int kind;
    public final Object target;
    public final Object argument;
    
    public PlaylistSaveTask(Object target, Object argument, int action) {
        this.kind = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case TASK_MARK_LOADED:
                this.markLoaded((LocalPlaylistLoader) this.target, (Playlist) this.argument);
                break;
            case TASK_HIDE_FAVORITES:
                DatabaseTasks.showBatchToast((DatabaseTasks) this.target, (ChannelBatch) this.argument);
                break;
            default:
                IVLCVout renderer = (IVLCVout) this.target;
                Runnable callback = (Runnable) this.argument;
                // Views are detached before the callback runs, so the callback sees an output with
                // no views attached.
                renderer.detachViews();
                callback.run();
                break;
        }
    }

    private void markLoaded(LocalPlaylistLoader loader, Playlist playlist) {
        AppDatabase db = AppDatabase.getInstance(loader.getContext());
        PlaylistDao dao = db.playlistDao();
        // TaskRunnable's two-argument constructor selects its mark-loaded action, and the
        // transaction applies its update-time and status writes together.
        db.runInTransaction(new TaskRunnable(playlist, dao));
    }
}
