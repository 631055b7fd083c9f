/*
 * Runs one of three actions, chosen by the kind given at construction, on the accepted value. Kind
 * 0 tells the service's player that the accepted host is its listener, kind 1 writes the stored
 * aspect ratio into the accepted preferences, and any other kind applies the accepted subtitle
 * tracks to the stored view.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.core.util.Consumer;

import app.channel.dao.VideoPreferences;

import app.playback2.StreamSettings;

public final class ControllerActionConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ControllerActionConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object object) {
        // The kind fixes both casts, so the target and the accepted value must have the types that
        // branch expects, or a ClassCastException follows.
        switch (this.kind) {
            case 0: {
                PlaybackService.PlayerEventReceiver receiver = (PlaybackService.PlayerEventReceiver) this.target;
                receiver.service.player.onListenerChanged((VideoHost) object);
                return;
            }
            case 1: {
                StreamSettings.AspectRatio aspectRatio = (StreamSettings.AspectRatio) this.target;
                ((VideoPreferences) object).setAspectRatio(aspectRatio);
                return;
            }
            default:
                MediaControllerView.applySubtitles((MediaControllerView) this.target, (BasePlayer.Tracks) object);
                return;
        }
    }
}
