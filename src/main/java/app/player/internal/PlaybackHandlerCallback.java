/*
 * Answers every message, whatever its what code or payload, by calling
 * PlaybackService.syncPlayback on the stored service.
 */
package app.player.internal;

import android.os.Handler;
import android.os.Message;

import ru.bellevio.android.iptv.common.player.PlaybackService;

public final class PlaybackHandlerCallback implements Handler.Callback {
    public final PlaybackService service;

    public PlaybackHandlerCallback(PlaybackService playbackService) {
        this.service = playbackService;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        PlaybackService.syncPlayback(this.service);
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
