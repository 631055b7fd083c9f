/*
 * Runs one of two actions on a consumed value, chosen by a type code fixed at construction: code 0
 * reloads the given Playlist through a new DatabaseTasks bound to the activity target, and any
 * other code notifies the ChannelRepository target.
 */
package ru.bellevio.android.iptv.common.leanback;

import androidx.core.util.Consumer;

import player.listeners.ChannelRepository;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;

public final class TargetConsumer implements Consumer
{
    public final Object target;
    public final int type;

    public TargetConsumer(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void accept(Object t)
    {
        switch (this.type) {
            case 0:
                new DatabaseTasks((LeanbackActivity) this.target).reloadPlaylist((Playlist) t);
                return;
            default:
                // This branch ignores the consumed value.
                ChannelRepository.onVideoHostChanged((ChannelRepository) this.target);
        }
    }
}
