/*
 * Stands between the player's state events and a downstream PlayerEventBus, and restarts the
 * current channel when an EndReasonSource gives a reason. Events are checked while restoring or
 * when the restore-on-errors preference is on. A reason starts a retry, up to the configured
 * number of attempts, and that event is not forwarded. Retries run through a Handler, with a
 * timeout that fails the restore. While restoring, intermediate player events are withheld and the
 * delegate sees Buffering for each attempt.
 */
package app.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import events.PlaybackListener;
import events.PlayerEventBus;
import events.PlayerState;
import app.playback2.PlaybackTarget;
import logging.Logger;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.util.HandlerFactory;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class ConnectionRestorer implements PlaybackListener, Channel {

    // events that are not forwarded while a restore is in progress
    private static final HashSet ignoredEvents = new HashSet(
            Arrays.asList(new PlayerState[]{
                    PlayerState.Opening,
                    PlayerState.Paused,
                    PlayerState.Stopped,
                    PlayerState.MediaChanged,
                    PlayerState.SeekableChanged,
                    PlayerState.LengthChanged,
                    PlayerState.VisualStarted
            })
    );

    private final PlaybackService playbackService;
    private final PlayerEventBus delegate;
    private final Logger analytics;
    private final Preferences playerSettings;
    /**
     * This is the attempt budget. attemptsLeft counts down from it with each retry, and resetState
     * restores it.
     */
    private final int maxAttempts;
    private final EndReasonSource reasonSource;
    private final Handler handler;
    /**
     * True while a restore is in progress. The handler callback reads it as well as
     * onStateChanged.
     */
    private final AtomicBoolean restoring = new AtomicBoolean();
    private int attemptsLeft;
    /**
     * Set by one player event and cleared by another or by resetState. EndReachedCondition reads
     * it through isEndPending.
     */
    private boolean endPending;

    public ConnectionRestorer(@NonNull PlaybackService playbackService,
            @NonNull PlayerEventBus delegate, int i, @NonNull Preferences preferences,
            @NonNull Logger logger, @NonNull EndReasonSource endReasonSource) {
        HandlerFactory factory = HandlerFactory.DEFAULT;
        this.playbackService = playbackService;
        this.delegate = delegate;
        this.maxAttempts = i;
        this.attemptsLeft = i;
        this.reasonSource = endReasonSource;
        this.playerSettings = preferences;
        this.analytics = logger;
        this.handler = factory.create(PlaybackService.getLooper(), new HandlerCallback());
    }

    /**
     * Also cancels both kinds of pending retry message, so an earlier timeout or delayed restart
     * cannot fire after a reset. It also clears the logged restore source.
     */
    private void resetState() {
        this.attemptsLeft = this.maxAttempts;
        this.endPending = false;
        setRestoreMode(false);
        this.handler.removeMessages(4);
        this.handler.removeMessages(5);
        this.analytics.logMessage("restore_connection_src", null);
    }

    private void setRestoreMode(boolean z) {
        this.restoring.set(z);
        Logger analytics = this.analytics;
        analytics.logMessage("restore_connection_mode", String.valueOf(this.restoring));
    }

    public final void stopRestore() {
        resetState();
    }

    public final boolean isEndPending() {
        return this.endPending;
    }

    @Override
    public final void onStateChanged(PlayerState event) {
        // Two ordinals of the event enum are special. One resets all restore state and clears
        // endPending, the other sets endPending, and both still go through the checks below.
        int ordinal = event.ordinal();
        if (ordinal != 7) {
            if (ordinal == 11) {
                this.endPending = true;
            }
        } else {
            this.endPending = false;
            resetState();
        }

        // A non-null reason consumes the event, so it is neither forwarded nor checked for
        // success.
        if (this.restoring.get() || this.playerSettings.isRestoreConnectionOnErrors()) {
            String reason = this.reasonSource.reasonFor(event, this);
            if (reason != null) {
                int attempts = this.attemptsLeft;
                int max = this.maxAttempts;
                // A retry happens while 0 < attemptsLeft <= maxAttempts. With maxAttempts 3, the
                // first retry runs at 3, delayed retries run at 2 and 1, and at 0 the restore
                // fails.
                if (attempts == max || (attempts > 0 && attempts < max)) {
                    this.analytics.logMessage("restore_connection_src", reason);
                    scheduleRetry();
                } else {
                    onRestoreFailed();
                }
                return;
            }
        }

        // A restore ends on Playing, VisualStarted, VisualPlaying or Error, and this is logged as
        // success. The ignored-set check sits inside this block, so a VisualStarted that ends a
        // restore is still withheld, while Playing is forwarded.
        if (this.restoring.get()) {
            if (event == PlayerState.Playing
                    || event == PlayerState.VisualStarted
                    || event == PlayerState.VisualPlaying
                    || event == PlayerState.Error) {
                resetState();
                Bundle bundle = new Bundle();
                bundle.putString("state", "success");
                this.analytics.logEvent("restore_connection", bundle);
            }
            if (ignoredEvents.contains(event)) {
                return;
            }
        }

        this.delegate.onStateChanged(event);
    }

    @Deprecated
    public final void startRestoredPlayback(PlaybackTarget playbackTarget) {
        setRestoreMode(true);
        this.playbackService.captureStartParams();
        this.playbackService.startChannel(playbackTarget, false);
    }

    @Deprecated
    public final void retryForChromecast(int i) {
        Logger analytics = this.analytics;
        analytics.logMessage("restore_connection_src", "chromecast (reason=" + i + ")");
        scheduleRetry();
    }

    @Deprecated
    public final void markRestoring() {
        setRestoreMode(true);
    }

    // the first attempt restarts at once and arms the overall timeout, later ones retry after a delay
    private void scheduleRetry() {
        PlaybackTarget target = this.playbackService.getCurrentChannel();
        // With no current channel nothing happens: no attempt is used and no Buffering is sent.
        if (target != null) {
            setRestoreMode(true);
            int i = this.attemptsLeft;
            this.attemptsLeft = i - 1;
            // i holds the count from before the decrement, so only the first attempt matches
            // maxAttempts. Its timeout is message 4 at 100000 ms, and later attempts use message 5
            // at 2000 ms.
            if (i == this.maxAttempts) {
                resumePlayback();
                this.handler.removeMessages(4);
                Message obtainMessage = this.handler.obtainMessage(4, target);
                this.handler.sendMessageDelayed(obtainMessage, 100000L);
            } else {
                this.handler.sendEmptyMessageDelayed(5, 2000L);
            }
            this.delegate.onStateChanged(PlayerState.Buffering);
        }
    }

    private void resumePlayback() {
        Bundle bundle = new Bundle();
        // This runs after the decrement. With maxAttempts 3, the first restart logs try 1 and the
        // third logs try 3.
        bundle.putInt("try", this.maxAttempts - this.attemptsLeft);
        bundle.putString("state", "in progress");
        this.analytics.logEvent("restore_connection", bundle);
        PlaybackTarget target = this.playbackService.getCurrentChannel();
        if (target != null) {
            setRestoreMode(true);
            this.playbackService.captureStartParams();
            this.playbackService.startChannel(target, false);
        }
    }

    /**
     * resetState runs first, so pending retries are cancelled before Error is forwarded and the
     * player is stopped.
     */
    private void onRestoreFailed() {
        resetState();
        this.delegate.onStateChanged(PlayerState.Error);
        this.playbackService.getPlayer().stopNow();
        Bundle bundle = new Bundle();
        bundle.putString("state", "failed");
        this.analytics.logEvent("restore_connection", bundle);
    }

    private final class HandlerCallback implements Handler.Callback {
        HandlerCallback() {
        }

        @Override
        public final boolean handleMessage(@NonNull Message message) {
            int i = message.what;
            // On timeout, the restore fails if it is still running; otherwise any other queued
            // timeouts are dropped.
            if (i == 4) {
                if (ConnectionRestorer.this.restoring.get()) {
                    ConnectionRestorer.this.onRestoreFailed();
                    return true;
                }
                ConnectionRestorer.this.handler.removeMessages(4);
                return true;
            } else if (i != 5) {
                return false;
            } else {
                // A delayed retry restarts playback only while still restoring, and the message is
                // consumed either way.
                if (ConnectionRestorer.this.restoring.get()) {
                    ConnectionRestorer.this.resumePlayback();
                    return true;
                }
                return true;
            }
        }
    }
}
