/*
 * Adapts a BasePlayer.TrackEntry into a subtitle-track selection on the held BasePlayer and
 * returns what that call returns.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.arch.core.util.Function;

public final class ChannelPairFunction implements Function {
    public final BasePlayer playerController;

    public ChannelPairFunction(BasePlayer basePlayer) {
        playerController = basePlayer;
    }

    @Override
    public final Object apply(Object trackEntry) {
        BasePlayer basePlayer = this.playerController;
        BasePlayer.TrackEntry trackEntry1 = (BasePlayer.TrackEntry) trackEntry;
        // Both the entry's tracks.selected value and its index are passed, and the result becomes
        // the function's output unchanged.
        return basePlayer.selectSubtitleTrack(trackEntry1.tracks.selected, trackEntry1.index);
    }
}
