/*
 * Tests whether a playback target matches what the service plays now: it matches when no channel
 * is current, or when the current channel reports isSameAs for it.
 */
package ru.bellevio.android.iptv.common.player;

import functions.Predicate;

import app.playback2.PlaybackTarget;

public final class ChannelMatchPredicate implements Predicate<PlaybackTarget> {
    public final PlaybackService.CastCallback service;

    public ChannelMatchPredicate(PlaybackService.CastCallback playbackService) {
        service = playbackService;
    }

    @Override
    public final boolean apply(PlaybackTarget target) {
        PlaybackTarget current = this.service.service.getCurrentChannel();
        // A null current channel makes every target match.
        return current == null || current.isSameAs(target);
    }
}
