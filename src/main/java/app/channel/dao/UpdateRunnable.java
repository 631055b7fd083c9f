/*
 * Bundles four deferred operations behind one Runnable, chosen by mode: applying category channels
 * through a channel DAO, saving a TorneTra record by host and port, starting playback on a video
 * host, and giving a value to a consumer before completing a task. Only mode 1 holds logic of its
 * own; the rest forward to static helpers, with the untyped fields cast to the types each one
 * needs.
 */
package app.channel.dao;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.player.PlayerStartParams;
import ru.bellevio.android.iptv.common.player.VideoHost;

import player.listeners.ChannelRepository;

public final class UpdateRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object first;
    public final Object second;

    public UpdateRunnable(Object target, Object first, Object second, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    public void run() {
        switch (this.mode) {
            case 0:
                DatabaseTasks.applyCategoryChannels((DatabaseTasks) this.target, (ChannelDao) this.first, (Pair) this.second);
                return;
            case 1:
                TorneTraDao dao = (TorneTraDao) this.target;
                TorneTra torneTra = (TorneTra) this.first;
                Consumer consumer = (Consumer) this.second;

                // Host and port form the lookup key. A match takes the new name and type but keeps
                // its id and other stored fields, and the consumer receives that stored record
                // rather than the given one.
                TorneTra byHostAndPort = dao.findByHostAndPort(torneTra.getHost(), torneTra.getPort());
                if (byHostAndPort != null) {
                    byHostAndPort.setName(torneTra.getName());
                    byHostAndPort.setType(torneTra.getType());
                    dao.update(byHostAndPort);
                    consumer.accept(byHostAndPort);
                    return;
                }
                // A new record gets its id from insert before it reaches the consumer, so the
                // consumer sees the inserted row's id.
                torneTra.setId(dao.insert(torneTra));
                consumer.accept(torneTra);
                return;
            case 2:
                ChannelRepository.startPlayback(
                        (ChannelRepository) this.target,
                        (VideoHost) this.first,
                        (PlayerStartParams) this.second);
                return;
            // Any mode other than 0 to 2 takes this branch.
            default:
                app.tasks2.Task.acceptThenCompleteAgain(
                        (Consumer) this.target,
                        this.first,
                        (app.tasks2.Task) this.second);
                return;
        }
    }
}
