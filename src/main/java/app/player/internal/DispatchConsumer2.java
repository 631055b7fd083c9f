/*
 * Packs one of four deferred static calls into a single Consumer. The constructor stores a target,
 * an argument and a kind code, and accept later passes the accepted value in as the third input of
 * the chosen call. The casts in each branch fix which types the target, argument and accepted
 * value must have for that kind, so a mismatch only throws ClassCastException when accept runs.
 */
package app.player.internal;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.squareup.picasso.Picasso;

import app.tasks2.Task;

import player.listeners.ChannelRepository;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.player.PlayerStartParams;
import ru.bellevio.android.iptv.common.player.VideoActivity;
import ru.bellevio.android.iptv.common.player.VideoHost;
import ru.bellevio.android.iptv.common.util.PlaylistLauncher;

public final class DispatchConsumer2 implements Consumer {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchConsumer2(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        // Kind 0 takes a Picasso value, kind 1 a VideoHost and kind 2 a Playlist; every other
        // kind, negatives included, goes to Task.acceptAndForward.
        switch (this.kind) {
            case 0:
                VideoActivity.loadOverlayImage((VideoActivity) this.target, (String) this.argument, (Picasso) obj);
                break;
            case 1:
                ChannelRepository.startWithHost((ChannelRepository) this.target, (PlayerStartParams) this.argument, (VideoHost) obj);
                break;
            case 2:
                PlaylistLauncher.launchPlaylist((PlaylistLauncher) this.target, (Activity) this.argument, (Playlist) obj);
                break;
            default:
                Task.acceptAndForward((Consumer) this.target, (Task) this.argument, obj);
                break;
        }
    }
}
