/*
 * Routes each consumed value to one of five handlers. An integer type code fixed at construction
 * picks the handler, and the paired object is used as the handler's receiver or first argument.
 */
package ru.bellevio.android.iptv.common.leanback;

import androidx.core.util.Consumer;

import player.dialog.ChannelNumberDialog;
import player.progress.ProgressBinder;
import player.listeners.ChannelRepository;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.VideoHost;
import chromecast.vlc.VlcPlayback;

public final class DispatchConsumer implements Consumer
{
    public final int type;
    /**
     * Holds whatever object the selected branch casts to: a LeanbackActivity, ChannelNumberDialog,
     * VlcPlayback, ProgressBinder or ChannelRepository.
     */
    public final Object myFavorites;

    public DispatchConsumer(Object myFavorites, int type)
    {
        this.type = type;
        this.myFavorites = myFavorites;
    }

    @Override
    public final void accept(Object t)
    {
        // 0 reloads (opens) a Playlist. 1 passes a Boolean to the channel-number dialog. 2
        // attaches a VideoHost to VlcPlayback. 3 binds a PlaybackService. Anything else hands a VideoHost to
        // ChannelRepository.
        switch (this.type) {
            case 0:
                // Each call creates a new DatabaseTasks bound to the activity, so no task object
                // is reused between calls.
                new DatabaseTasks((LeanbackActivity) this.myFavorites).reloadPlaylist((Playlist) t);
                break;
            case 1:
                ChannelNumberDialog.onRequestChannelResult((ChannelNumberDialog) this.myFavorites, (Boolean) t);
                break;
            case 2:
                ((VlcPlayback) this.myFavorites).onListenerChanged((VideoHost) t);
                break;
            case 3:
                ProgressBinder.onServiceConnected((ProgressBinder) this.myFavorites, (PlaybackService) t);
                break;
            // Any code outside 0 to 3, negatives included, lands here, so an unexpected code
            // paired with a non-ChannelRepository object fails on the cast.
            default:
                ChannelRepository.onVideoHostReady((ChannelRepository) this.myFavorites, (VideoHost) t);
                break;

        }
    }
}
