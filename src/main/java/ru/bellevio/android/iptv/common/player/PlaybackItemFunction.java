/*
 * Adapts a BasePlayer.TrackEntry into an audio-track selection on the held BasePlayer and returns
 * selectAudioTrack's result.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.arch.core.util.Function;

public final class PlaybackItemFunction implements Function {
    public final BasePlayer playerController;

    public PlaybackItemFunction(BasePlayer basePlayer) {
        playerController = basePlayer;
    }

    @Override
    public final Object apply(Object trackEntry) {
        BasePlayer basePlayer = this.playerController;
        BasePlayer.TrackEntry trackEntry1 = (BasePlayer.TrackEntry) trackEntry;
        // Only the entry's index is used; unlike the subtitle function, its tracks field is
        // ignored.
        return basePlayer.selectAudioTrack(trackEntry1.index);
    }
}
