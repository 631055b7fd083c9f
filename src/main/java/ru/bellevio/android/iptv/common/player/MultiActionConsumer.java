/*
 * Runs one of three actions on the accepted value with two stored objects, chosen by the kind
 * given at construction. Kind 0 may stop a player, kind 1 starts the stored target on the accepted
 * service, and any other kind syncs the activity's selected page with the accepted target, then
 * tells a stored consumer whether a target exists.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.core.util.Consumer;

import app.channel.dao.Page;
import app.channel.dao.PageDesc;

import app.playback2.PlaybackTarget;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class MultiActionConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object extra;

    public MultiActionConsumer(Object obj1, Object obj2, int kind) {
        this.kind = kind;
        target = obj1;
        extra = obj2;
    }

    @Override
    public final void accept(Object object) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                VideoActivity act = (VideoActivity) this.target;
                Consumer findController = (Consumer) this.extra;
                PlaybackTarget playbackTarget = (PlaybackTarget) object;
                int i = VideoActivity.DEFAULT_STATE;
                // With a null target the selected page is left as it was, but the consumer is
                // still called, with false.
                if (playbackTarget != null) {
                    Page page = Page.ofNullable(playbackTarget.getRequest().getCategory());
                    PageDesc pageDesc = new PageDesc(page, playbackTarget.getRequest().isParentalControl(), 0);
                    act.playerViewModel.setSelectedPage(pageDesc);
                }
                // The boolean is boxed to a Boolean for the untyped consumer.
                findController.accept(playbackTarget != null);
            } else {
                VideoActivity.startPlaybackOnService((VideoActivity) this.target, (PlaybackTarget) this.extra, (PlaybackService) object);
            }
        } else {
            PlaybackService.PlayerEventReceiver receiver = (PlaybackService.PlayerEventReceiver) this.target;
            VideoHost host = (VideoHost) this.extra;
            BasePlayer player = (BasePlayer) object;
            // The player is stopped only when all four hold: no cast session, background play type
            // 1, host not in picture-in-picture, and service not released.
            if (!ChromecastService.getInstance(receiver.service).isConnected()
                    && Preferences.getInstance(receiver.service).getBackgroundPlayType() == 1
                    && !host.isInPictureInPictureMode()
                    && !receiver.service.released) {
                player.stop();
            }
        }
    }
}
