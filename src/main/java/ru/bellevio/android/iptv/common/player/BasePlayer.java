/*
 * Abstract base for playback engines. Subclasses supply start, stop, seek, volume, track and state
 * queries, and this class coordinates seeking, state-event replay and cleanup. A seek is staged as
 * a SeekState in an atomic reference. While one is pending, getPlaybackInfo reports it instead of
 * the engine state, so callers see the target position. startSeek queues a delayed callback under
 * message code 18, and cancelSeek removes that callback and clears the staged seek. The
 * SeekEndListener attached to the controller ends a pending seek when certain player events
 * arrive. Events go out through the PlaybackController, whose reconnect engine release stops.
 */
package ru.bellevio.android.iptv.common.player;

import android.media.AudioManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.player.internal.DispatchRunnable;
import app.player.internal.EmptyRunnable;
import app.player.internal.PlayerCallbackConsumer;
import app.catchup.CatchupOptions;
import app.action.ActionCodes;
import events.PlaybackListener;
import events.PlayerEventBus;
import events.PlayerState;
import guide.ChannelCurrentProgram;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamSettings;
import playback.service.AdaptiveSelector;
import playback.service.PlaybackState;
import playback.service.PlayerDispatcher;
import playback.Scheduler;
import ru.bellevio.android.iptv.common.CurrentProgramManager;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import schedule.Program;
import app.tasks2.Dispatcher;
import app.tasks2.Task;
import player.listeners.PlaybackUtils;

public abstract class BasePlayer {
   public static final int NONE = 0;
   /**
    * Filled on first use by getAudioManager and then reused.
    */
   private AudioManager audioManager;
   protected final PlaybackService service;
   /**
    * Same object as service; exposed publicly as the Context used for system services and
    * Chromecast lookups.
    */
   public final PlaybackService context;
   private final PlaybackController controller;
   protected final PlayerDispatcher scheduler;
   protected final Dispatcher lifecycleTracker;
   /**
    * Non-null exactly while a seek is staged; isSeeking, getPlaybackInfo and SeekEndListener read
    * it, and cancelSeek clears it with getAndSet.
    */
   private final AtomicReference<BasePlayer.SeekState> pendingSeek;
   /**
    * Updated by select on each startSeek and reset by cancelSeek; rewind and fastForward read
    * their step from getLastIndex.
    */
   private final AdaptiveSelector seekSteps;


   /**
    * Applies a staged seek. A seek flagged wasPlaying reloads a catchup command. Otherwise an idle
    * player is given new media with a start position, and an active player seeks in place. Only
    * the non-catchup branch calls cancelSeek; in the catchup branch the pending seek stays until
    * SeekEndListener clears it.
    */
   public static void startPlayback(BasePlayer player, SeekState seek) {
      // Converts the target to the program that is current now, in case the program changed while
      // the seek was queued.
      long position = seek.adjustedPosition(player.currentMediaInfo());
      if (seek.wasPlaying()) {
         // restart the catchup stream at the new position
         CatchupOptions catchup = seek.media.getRequest().getCatchupOptions();
         // wasPlaying can be true only if the request had catchup options when the seek began (see
         // isStartable). The absolute time is position plus the catchup position time; for
         // example, 120000 plus 5000 gives 125000.
         PlaybackRequest request = ChannelCurrentProgram.buildCatchupCommand(position + catchup.getPositionTime(), seek.offset, catchup.getProgram(), seek.media.getRequest(), catchup);
         // The catchup URL depends on whether a Chromecast session is connected.
         boolean connected = ChromecastService.getInstance(player.context).isConnected();
         PlaybackTarget target = new PlaybackTarget(Uri.parse(request.buildCatchupUrl(connected)), request);
         player.service.startChannelWithCallback(target, false, new DispatchRunnable(player, 2));
      } else {
         if (player.isIdle()) {
            if (seek.media.getRequest().getCatchupOptions() != null) {
               // Drops the catchup options so the idle player loads the plain stream and starts at
               // the computed position.
               PlaybackRequest request = seek.media.getRequest().withCatchupOptions(null);
               boolean connected = ChromecastService.getInstance(player.context).isConnected();
               PlaybackTarget target = new PlaybackTarget(Uri.parse(request.buildCatchupUrl(connected)), request);
               target.setStartPosition(position);
               player.controller.setMedia(target);
            } else {
               seek.media.setStartPosition(position);
               player.controller.setMedia(seek.media);
            }
         } else {
            // Stores the service start parameters before the engine seeks, as stop does before
            // stopping.
            player.service.captureStartParams();
            player.doSeek(position);
         }

         // Ends the seek at once: posts SeekEnd and clears the start parameters, because the seek
         // was applied directly.
         player.cancelSeek();
      }

   }

   /**
    * Returns null without staging anything when position is -1 or no channel is current. Otherwise
    * it replaces any earlier seek, posts SeekStart, stores the new SeekState and queues its
    * application after 500 ms.
    */
   public final BasePlayer.SeekState startSeek(long position, long offset) {
      if (position == -1L) {
         return null;
      } else {
         // Removes any queued callback and, if a seek was pending, posts SeekEnd before the
         // SeekStart below.
         this.cancelSeek();
         PlaybackTarget channel = CurrentProgramManager.getInstance().getCurrentChannel();
         if (channel == null) {
            return null;
         } else {
            this.controller.post(PlayerState.SeekStart);
            BasePlayer.SeekState previous = this.pendingSeek.get();
            long startPosition;
            long duration;
            if (previous != null) {
               startPosition = previous.getStartPosition();
               duration = previous.getDuration();
            } else {
               PlaybackState state = this.getPlaybackState();
               startPosition = state.getPosition();
               duration = state.getDuration();
            }

            // The wasPlaying flag comes from isStartable on the channel's catchup options. Later
            // it picks the catchup-restart branch in startPlayback.
            BasePlayer.SeekState seek = new BasePlayer.SeekState(startPosition, position, duration, offset, channel, this.currentMediaInfo(), this.isStartable(channel.getRequest().getCatchupOptions()));
            this.pendingSeek.set(seek);
            this.seekSteps.select(position);
            // the seek is applied after a short delay
            this.scheduler.postDelayed(18, new PlayerCallbackConsumer(this, seek, position), 500L);
            return seek;
         }
      }
   }

   /**
    * The scheduler and lifecycle tracker both run on the service's looper. The controller gets a
    * SeekEndListener so player events can end a pending seek.
    */
   protected BasePlayer(PlaybackService service) {
      this.scheduler = new PlayerDispatcher(this, PlaybackService.getLooper());
      this.pendingSeek = new AtomicReference<>();
      this.seekSteps = new AdaptiveSelector(new int[]{10000, 10, 30000, 20, 60000});
      this.lifecycleTracker = Dispatcher.createForLooper(PlaybackService.getLooper());
      this.service = service;
      this.context = service;
      this.controller = new PlaybackController(service);
      this.controller.addListener(new BasePlayer.SeekEndListener());
   }

   /**
    * Returns null when the program holder has no value; otherwise returns the program from its
    * current-program entry.
    */
   private Program currentMediaInfo() {
      ChannelCurrentProgram current = (ChannelCurrentProgram) CurrentProgramManager.getInstance().getProgramHolder().getValue();
      Program program;
      if (current == null) {
         program = null;
      } else {
         program = current.getCurrentProgram().getProgram();
      }

      return program;
   }

   /**
    * With nothing pending, it only cancels message 18 and resets the step selector. SeekEnd and
    * clearStartParams happen only when a seek was actually pending.
    */
   public final void cancelSeek() {
      this.scheduler.cancel(18);
      this.seekSteps.reset();
      if (this.pendingSeek.getAndSet(null) != null) {
         this.controller.post(PlayerState.SeekEnd);
         this.service.clearStartParams();
      }

   }

   /**
    * State codes: 1 idle, 2 buffering, 3 paused, 4 playing.
    */
   public final boolean isIdle() {
      boolean idle;
      if (this.getState() == 1) {
         idle = true;
      } else {
         idle = false;
      }

      return idle;
   }

   /**
    * Default true; subclasses override this, and isSeekable delegates to it.
    */
   public boolean canSeek() {
      return true;
   }

   /**
    * Whether the player can seek in what it plays now.
    */
   public final boolean isSeekable() {
      return this.canSeek();
   }

   /**
    * A live stream is played in time-shift: positions count from the current program.
    */
   public final boolean isTimeShift() {
      return this.isLive();
   }

   /**
    * Lifecycle hooks are no-ops by default, for subclasses to override.
    */
   public void onStart() {}

   public void onStop() {}

   public void onVisibilityChanged(boolean first, boolean second) {}

   public void onResume() {}

   public void onConfigChanged(boolean first, boolean second) {}

   /**
    * Replays events so listeners catch up with the current engine, for example after a Chromecast
    * stream is applied. An idle engine (state 1) gets only the optional ChromecastSessionStart.
    * Any other state gets the media and output events, then one status event.
    */
   final void dispatchStateEvents() {
      PlayerEventBus bus = this.controller;
      if (ChromecastService.getInstance(this.context).isConnected()) {
         bus.post(PlayerState.ChromecastSessionStart);
      }

      int state = this.getState();
      if (state != 1) {
         bus.post(PlayerState.Opening);
         bus.post(PlayerState.MediaChanged);
         bus.post(PlayerState.AudioOutputAttached);
         bus.post(PlayerState.SubtitleOutputAttached);
         bus.post(PlayerState.VideoOutputSelected);
         bus.post(PlayerState.SeekableChanged);
         bus.post(PlayerState.LengthChanged);
         // The action code maps as follows: 1 posts Buffering, 2 posts Paused, and 3 posts Playing
         // then VisualPlaying. Any other code posts nothing more.
         int code = ActionCodes.fromState(state);
         if (code != 1) {
            PlayerState event;
            if (code != 2) {
               if (code != 3) {
                  return;
               }

               bus.post(PlayerState.Playing);
               event = PlayerState.VisualPlaying;
            } else {
               event = PlayerState.Paused;
            }

            bus.post(event);
         } else {
            bus.post(PlayerState.Buffering);
         }

      }
   }

   public void onListenerChanged(VideoHost host) {}

   /**
    * Hook checked by SeekEndListener; returning true keeps a pending seek alive when its event
    * arrives for the same channel.
    */
   protected boolean shouldKeepSeek(BasePlayer.SeekState seek) {
      return false;
   }

   public void onEnded() {}

   public void onCreate() {}

   /**
    * Drops every queued scheduler message, including a staged seek's callback. It also cancels
    * lifecycle tasks and stops the controller's restore engine.
    */
   public void release() {
      this.scheduler.cancelAllPending();
      this.lifecycleTracker.cancelAll();
      this.controller.stopEngine();
   }

   public void onReady() {}

   public final boolean isSeeking() {
      boolean seeking;
      if (this.pendingSeek.get() != null) {
         seeking = true;
      } else {
         seeking = false;
      }

      return seeking;
   }

   /**
    * Captures start parameters first so a later restart from idle can pass them to startInternal.
    */
   public final void stop() {
      this.service.captureStartParams();
      this.stopInternal();
   }

   /**
    * An idle engine starts again with the stored parameters. State 2 is left alone, and any other
    * state resumes.
    */
   public final void restart() {
      int state = this.getState();
      if (state == 1) {
         this.startInternal(this.service.getStartParams());
      } else if (state != 2) {
         this.resumeInternal();
      }

   }

   protected final void postToService(Runnable runnable) {
      this.service.runOnPlayerThread(runnable);
   }

   /**
    * getPlaybackInfo returns the pending seek when there is one, so repeated presses chain. With
    * step s, a pending target p becomes p minus s, and the current time is passed as the offset.
    */
   public final void rewind() {
      this.startSeek(this.getPlaybackInfo().getPosition() - this.seekSteps.getLastIndex(), System.currentTimeMillis());
   }

   public final void fastForward() {
      this.startSeek(this.getPlaybackInfo().getPosition() + this.seekSteps.getLastIndex(), System.currentTimeMillis());
   }

   public final void stopNow() {
      this.stopThen(EmptyRunnable.INSTANCE);
   }

   /**
    * cancelSeek runs first so SeekEnd is posted and the queued seek is dropped. Then all other
    * queued messages are removed before the subclass stops and runs callback.
    */
   public final void stopThen(@NonNull Runnable callback) {
      this.cancelSeek();
      this.scheduler.cancelAllPending();
      this.stopWithCallback(callback);
   }

   protected abstract void doSeek(long position);

   protected final void postEvent(Consumer<VideoHost> consumer) {
      this.service.runOnPlayer(consumer);
   }

   /**
    * Returns FALSE for null catchup options and TRUE when the engine reports playing. Otherwise it
    * returns TRUE only if the catchup options are not at live. It never returns null, so unboxing
    * it in startSeek cannot fail.
    */
   public final Boolean isStartable(CatchupOptions catchup) {
      Boolean startable;
      if (catchup == null) {
         startable = Boolean.FALSE;
      } else if (this.isLive()) {
         startable = Boolean.TRUE;
      } else {
         Boolean notAtLive;
         if (!catchup.isAtLive()) {
            notAtLive = Boolean.TRUE;
         } else {
            notAtLive = Boolean.FALSE;
         }

         startable = notAtLive;
      }

      return startable;
   }

   public final void start(PlayerStartParams params) {
      this.startInternal(params);
   }

   public abstract void decreaseVolume();

   public abstract void increaseVolume();

   protected abstract void resumeInternal();

   protected abstract void startInternal(PlayerStartParams params);

   protected abstract void stopInternal();

   protected abstract void stopWithCallback(@NonNull Runnable callback);

   protected final AudioManager getAudioManager() {
      AudioManager manager;
      if (this.audioManager != null) {
         manager = this.audioManager;
      } else {
         manager = (AudioManager) this.context.getSystemService("audio");
         this.audioManager = manager;
      }

      return manager;
   }

   public abstract Task<BasePlayer.Tracks> getAudioTracks();

   protected abstract Task selectAudioTrack(int index);

   public abstract StreamSettings.DecoderType getPlayerInfo();

   public final PlaybackController getController() {
      return this.controller;
   }

   public final Scheduler getScheduler() {
      return this.scheduler;
   }

   protected abstract PlaybackState getPlaybackState();

   /**
    * A pending seek takes priority, so callers see the target position and the duration cached at
    * seek start rather than the engine's.
    */
   public final PlaybackState getPlaybackInfo() {
      BasePlayer.SeekState seek = this.pendingSeek.get();
      PlaybackState state;
      if (seek != null) {
         state = seek;
      } else {
         state = this.getPlaybackState();
      }

      return state;
   }

   public abstract Task<BasePlayer.Tracks> getSubtitleTracks();

   @NonNull
   public abstract int getState();

   /**
    * Reads the engine state's isPlaying directly, ignoring any pending seek.
    */
   public final boolean isLive() {
      return this.getPlaybackState().isPlaying();
   }

   public final boolean isPaused() {
      boolean paused;
      if (this.getState() == 3) {
         paused = true;
      } else {
         paused = false;
      }

      return paused;
   }

   protected abstract Task<Boolean> selectSubtitleTrack(int current, int index);

   public final boolean isPlaying() {
      boolean playing;
      if (this.getState() == 4) {
         playing = true;
      } else {
         playing = false;
      }

      return playing;
   }

   public abstract void setVideoFormat(StreamSettings.AspectRatio aspectRatio);

   public abstract void setVideoSize(BasePlayer.VideoFormat format);

   public abstract boolean setVolume(float volume);

   public abstract void setScale(float scale);

   /**
    * Snapshot of one staged seek. It implements PlaybackState so it can stand in for the engine
    * state while the seek is pending. Every field but offset is fixed at construction.
    */
   public static final class SeekState implements PlaybackState {
      private final long startPosition;
      private final long seekPosition;
      private final long duration;
      /**
       * Package-visible and not final; startPlayback passes it into the catchup command.
       */
      long offset;
      private final PlaybackTarget media;
      public final Program mediaInfo;
      /**
       * Holds the isStartable result from startSeek; when true, startPlayback reloads a catchup
       * stream instead of seeking.
       */
      private final boolean wasPlaying;


      public SeekState(long startPosition, long seekPosition, long duration, long offset, @NonNull PlaybackTarget media, @Nullable Program mediaInfo, boolean wasPlaying) {
         this.startPosition = startPosition;
         this.seekPosition = seekPosition;
         this.duration = duration;
         this.offset = offset;
         this.media = media;
         this.mediaInfo = mediaInfo;
         this.wasPlaying = wasPlaying;
      }

      // shifts the seek position when the current program has changed since the seek started
      public final long adjustedPosition(Program current) {
         Program mediaInfo = this.mediaInfo;
         if (mediaInfo != null && current != null) {
            // Example: a seek program starting at 1000, a target of 300, and a current program
            // starting at 1200 give 1000 + 300 - 1200 = 100. When either program is null,
            // seekPosition is returned unchanged.
            long position = mediaInfo.getStartTime() + this.seekPosition - current.getStartTime();
            this.mediaInfo.getStartTime();
            return position;
         }

         return this.seekPosition;
      }

      @Override
      public final boolean isPlaying() {
         return PlaybackUtils.isLive(this);
      }

      @Override
      public final long getPosition() {
         return this.seekPosition;
      }

      @Override
      public final long getDuration() {
         return this.duration;
      }

      public final long getStartPosition() {
         return this.startPosition;
      }

      public final boolean wasPlaying() {
         return this.wasPlaying;
      }
   }

   /**
    * Track names with the selected index; the no-argument form means no tracks and selected -1.
    */
   public static final class Tracks {
      public final List<String> names;
      public final int selected;


      public Tracks() {
         this(Collections.emptyList(), -1);
      }

      public Tracks(List<String> names, int selected) {
         this.names = names;
         this.selected = selected;
      }
   }

   /**
    * Compares enum ordinals, so reordering the PlayerState constants changes which events end a
    * seek. Ordinal 4 ends it only when the staged media matches the current channel and
    * shouldKeepSeek is false. Ordinals 9 and 14 end it in every case.
    */
   private final class SeekEndListener implements PlaybackListener {

      @Override
      public final void onStateChanged(PlayerState event) {
         BasePlayer.SeekState seek = BasePlayer.this.pendingSeek.get();
         if (seek != null) {
            int ordinal = event.ordinal();
            if (ordinal != 4) {
               if (ordinal == 9 || ordinal == 14) {
                  BasePlayer.this.cancelSeek();
               }
            } else if (seek.media.isSameAs(CurrentProgramManager.getInstance().getCurrentChannel()) && !BasePlayer.this.shouldKeepSeek(seek)) {
               BasePlayer.this.cancelSeek();
            }
         }

      }
   }

   public static final class TrackEntry {
      final BasePlayer.Tracks tracks;
      final int index;


      public TrackEntry(BasePlayer.Tracks tracks, int index) {
         this.tracks = tracks;
         this.index = index;
      }

      /**
       * List.get throws when index is outside names.
       */
      public final String getName() {
         return this.tracks.names.get(this.index);
      }
   }

   public static final class VideoFormat {
      public String aspectRatio;
      public int width;
      public int height;
      public float scale = 1.0F;


      @Override
      @NonNull
      public final String toString() {
         // Produces text such as "ar=16:9 scale=1.0 size=1920x1080".
         StringBuilder builder = new StringBuilder();
         builder.append("ar=").append(this.aspectRatio);
         builder.append(" scale=").append(this.scale);
         builder.append(" size=").append(this.width);
         builder.append("x").append(this.height);
         return builder.toString();
      }
   }
}
