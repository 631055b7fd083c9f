/*
 * Tracks whether playback starts within five seconds and records the outcome. Construction posts a
 * timeout. markStarted moves the state to Started, and onTimeout moves a still-Waiting state to
 * Failed; each writes the failure flag to Preferences. reportStatus cancels the pending timeout
 * and logs the current state's name.
 */
package app.player.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.Objects;

import logging.Logger;

import ru.bellevio.android.iptv.common.util.Preferences;

public final class PlaybackStatusReporter {
    private final Handler handler;
    private final Runnable timeoutTask;
    private StartupState state;
    private final Context context;

    public PlaybackStatusReporter(Context context) {
        this.state = StartupState.Waiting;
        // The no-argument Handler binds to the constructing thread's Looper, so the constructor
        // needs a thread that has one, and the timeout runs on that thread.
        this.handler = new Handler();
        this.context = context;
        this.timeoutTask = new Runnable() {
            @Override
            public final void run() {
                PlaybackStatusReporter.this.onTimeout();
            }
        };
        this.handler.postDelayed(this.timeoutTask, 5000);
    }

    public final void reportStatus() {
        // Once this runs the timeout no longer fires, so a Waiting state stays Waiting.
        this.handler.removeCallbacks(this.timeoutTask);
        Object state = this.state;
        Objects.toString(state);
        var b = new Bundle();
        b.putString("status", state.toString());
        Logger.getInstance().logEvent("playback_status", b);
    }

    /**
     * A timeout after a start changes nothing: with markStarted at 2 s, the 5 s timeout returns
     * early.
     */
    public final void onTimeout() {
        if(this.state != StartupState.Waiting) {
            return;
        }

        this.state = StartupState.Failed;
        Preferences.getInstance(this.context).setPlaybackFailedTime(true);
    }

    /**
     * Also moves Failed to Started and clears the flag; a repeated call writes nothing.
     */
    public final void markStarted() {
        if(this.state == StartupState.Started) {
            return;
        }

        this.state = StartupState.Started;
        Preferences.getInstance(this.context).setPlaybackFailedTime(false);
    }

    private enum StartupState {
        Waiting, Started, Failed
    }
}
