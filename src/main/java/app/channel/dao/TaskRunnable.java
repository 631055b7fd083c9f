/*
 * Runs one of three deferred calls selected by mode. Mode 0 saves an items update in a database
 * transaction, mode 1 marks a playlist import as failed through the playlist DAO, and any other
 * mode binds display numbers from an adapter to a recycler view. target and argument are cast to
 * the types the chosen mode expects, so they must be given in that mode's order.
 */
package app.channel.dao;

import androidx.recyclerview.widget.RecyclerView;

import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.loader.ImportPlaylistWorker;

import ui.list.ChannelAdapter;

public final class TaskRunnable implements Runnable {

    public final int mode;
    public final Object target;
    public final Object argument;

    public TaskRunnable(Object target, Object argument, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }


    @Override
    public void run() {
        switch (mode) {
            case 0:
                DatabaseTasks.saveItemsInTransaction((DatabaseTasks) this.target,
                        (DatabaseTasks.ItemsUpdate) this.argument);
                break;
            case 1:
                ImportPlaylistWorker.markPlaylistError((ImportPlaylistWorker) this.target,
                        (PlaylistDao) this.argument);
                break;
            default:
                ChannelAdapter.bindDisplayNumbers((ChannelAdapter) target,
                        (RecyclerView) argument);
                break;
        }

    }
}
