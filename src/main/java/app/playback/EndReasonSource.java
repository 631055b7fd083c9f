/*
 * Maps a player event to a restore reason, or to null when no reason applies.
 */
package app.playback;

import events.PlayerState;

@FunctionalInterface
public interface EndReasonSource {

    String reasonFor(PlayerState state, Channel channel);
}
