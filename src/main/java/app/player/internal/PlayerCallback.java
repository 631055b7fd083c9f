/*
 * A contract with attach, which takes a context, and tryPlay, which returns a boolean for a
 * target.
 */
package app.player.internal;

import android.content.Context;

import app.playback2.PlaybackTarget;

public interface PlayerCallback {
    void attach(Context context);

    boolean tryPlay(Context context, PlaybackTarget playbackTarget);
}
