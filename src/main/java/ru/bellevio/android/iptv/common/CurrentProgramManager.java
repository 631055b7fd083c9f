/*
 * Keeps a lazily created shared record of the channel being played and its current EPG program,
 * each in an ObservableValue that other code can observe. setCurrentChannel publishes the new
 * channel at once. It then either reuses the program already held or loads programs for the
 * channel on the epgUpdater dispatcher, and passes the result on the main thread to a consumer
 * built with this manager and the channel. setCurrentProgram works out the time being played, may
 * swap the channel for a catchup stream of the current EPG program, and publishes the program.
 * setPlaylist must supply a playlist before any channel is accepted.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.catchup.CatchupHelper;
import app.catchup.CatchupOptions;
import app.epg.ChannelProgress;
import app.epg.PreloadedChannelProgress;
import app.epg2.EpgDataManager;
import app.epg2.EpgUpdateNotifier;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.tasks2.Dispatcher;
import app.tasks2.Task;
import guide.ChannelCurrentProgram;
import logging.Logger;
import schedule.Program;

import java.util.Objects;
import java.util.Optional;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;
import ru.bellevio.android.iptv.common.util.ObservableValue;

@Deprecated
public final class CurrentProgramManager {

    /**
     * Created by the synchronized getInstance on its first call.
     */
    private static volatile CurrentProgramManager instance;

    private final ObservableValue<PlaybackTarget> channelHolder = new ObservableValue<>();
    private final ObservableValue<ChannelCurrentProgram> programHolder = new ObservableValue<>();

    /**
     * setCurrentChannel calls cancelAll on it before scheduling each new request;
     * EpgUpdateListener schedules on it too.
     */
    private final Dispatcher epgUpdater = Dispatcher.create();
    /**
     * Application context, captured on the first setCurrentChannel call and null until then; used
     * for EPG, catchup and Chromecast lookups.
     */
    Context context;

    /**
     * Set only through setPlaylist; while it is null, setCurrentChannel rejects every channel.
     */
    private Playlist playlist;

    /**
     * Returns true only when a non-null channel was accepted and a program load or reuse was
     * scheduled. It returns false when no playlist is set, when the channel is already current, or
     * when newChannel is null. A null channel clears both holders. Synchronized so that concurrent
     * callers cannot interleave their holder updates.
     */
    public final synchronized boolean setCurrentChannel(Context context, PlaybackTarget newChannel) {
        // First call only: keep the application context rather than the caller's context, and
        // register one EPG update listener.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            EpgUpdateNotifier.addListener(new EpgUpdateListener());
        }

        if (playlist == null)
            return false;

        PlaybackTarget currentChannel = getCurrentChannel();

        // A reference or equals match with the current channel changes nothing. Through
        // isCurrentChannel, this also covers the case where both values are null.
        if (newChannel == currentChannel || isCurrentChannel(newChannel))
            return false;

        // A null channel clears the program and the channel, and still reports false.
        if (newChannel == null) {
            final ChannelCurrentProgram currentProgram = programHolder.getValue();
            if (currentProgram != null)
                programHolder.setValue(null);

            updateChannel(null);
            return false;
        }

        // Stays true when there is no current channel. Otherwise it is true unless the playlist
        // id, the favorites flag and the category all match the current request.
        boolean differentPlaylist = true;

        if (currentChannel != null) {
            PlaybackRequest previousRequest = currentChannel.getRequest();
            PlaybackRequest request = newChannel.getRequest();

            differentPlaylist = !(previousRequest.getPlaylistId() == request.getPlaylistId() &&
                    previousRequest.isFavorites() == request.isFavorites() &&
                    Objects.equals(previousRequest.getCategory(), request.getCategory()));
        }

        final ChannelCurrentProgram currentProgram = programHolder.getValue();
        // currentChannel is non-null here, because differentPlaylist can only be false once it has
        // been set. Same channel means the same list, a program already held, and requests that
        // name the same channel.
        boolean isSameChannel = !differentPlaylist && currentProgram != null
                && newChannel.getRequest().isSameChannel(currentChannel.getRequest());

        boolean clearCurrentProgram = !isSameChannel;

        // Reload the EPG when the channel changed, when no program is held, or when the held
        // program is not playable at the catchup position time. For live playback, the current
        // wall-clock time is used instead.
        boolean updateEpg = !isSameChannel ||
            programHolder.getValue() == null ||
                !programHolder.getValue().isPlayable(this.context,
                        Optional.ofNullable(newChannel.getRequest().getCatchupOptions())
                            .map(CatchupOptions::getPositionTime)
                            .orElse(System.currentTimeMillis()));

        // The old program is cleared before the new channel is published, so observers do not see
        // the new channel paired with the previous program.
        if (clearCurrentProgram && programHolder.getValue() != null)
            programHolder.setValue(null);

        updateChannel(newChannel);

        epgUpdater.cancelAll();

        // Either load on the dispatcher's thread or wrap the held program in an already completed
        // task, so both paths reach the same main-thread consumer.
        Task<ChannelCurrentProgram> supplier = updateEpg
                ? epgUpdater.supplyAsync(() -> loadProgram(this.context, newChannel))
                : epgUpdater.completedWith(currentProgram);

        // The result is handed over on the main thread, together with this manager and the
        // requested channel.
        supplier.peekOnMain(new ActionConsumer(this, newChannel, 0));

        return true;
    }

    /**
     * Runs on the epgUpdater thread. It asks EpgDataManager for the channel's programs from the
     * catchup position time, or from now for live playback, and wraps them in a preloaded
     * progress. Any exception is logged to both Logcat and Logger, and the method yields null.
     */
    static ChannelCurrentProgram loadProgram(Context context, PlaybackTarget target) {
        try {
            PlaybackRequest request = target.getRequest();
            long initialTime = System.currentTimeMillis();
            CatchupOptions catchupOptions = request.getCatchupOptions();
            long startPlaybackTime = catchupOptions != null
                ? catchupOptions.getPositionTime()
                : initialTime;

            var programs = EpgDataManager.getInstance(context)
                .getProgramsForChannel(request.toRecord(), startPlaybackTime);

            return new ChannelCurrentProgram(target, new PreloadedChannelProgress(request, programs));
        }
        catch (Exception e) {
            Log.e("a1", "error load tvg", e);
            Logger.getInstance().logError("a1", "error load tvg", e);
        }
        return null;
    }

    /**
     * Static bridge that forwards a loaded program and its channel to setCurrentProgram.
     */
    public static void onProgramLoaded(CurrentProgramManager manager, PlaybackTarget target,
                                       ChannelCurrentProgram program) {
        manager.setCurrentProgram(program, target);
    }

    public static synchronized CurrentProgramManager getInstance() {
        if (instance == null)
            instance = new CurrentProgramManager();

        return instance;
    }

    /**
     * For a non-null program, it first picks the time being played. With a bound PlaybackService
     * and catchup options, that is the player position plus the catchup program's start time.
     * Otherwise it is the wall clock. Any exception is logged and clears the program holder.
     */
    final void setCurrentProgram(final ChannelCurrentProgram program, final PlaybackTarget target) {
        try {
            PlaybackRequest request = target.getRequest();

            CatchupOptions opts = request.getCatchupOptions();
            long currentTime = System.currentTimeMillis();
            if (program != null) {
                long startPlaytime;

                PlaybackService service = PlaybackServiceConnector.getService();
                if (service != null) {
                    long playbackTime = service.getPlayer().getPlaybackInfo().getPosition();
                    // -1 marks an unknown position and counts as the start of the catchup program.
                    // For example, position 90000 with start time 1000000 gives 1090000.
                    if (playbackTime == -1L)
                        playbackTime = 0L;

                    if (opts != null) {
                        startPlaytime = playbackTime + opts.getProgram().getStartTime();
                    } else {
                        startPlaytime = currentTime;
                    }
                } else {
                    startPlaytime = currentTime;
                }

                ChannelProgress progress = program.getProgress(startPlaytime);
                // Live playback only. If an EPG program is on now and catchup options can be built
                // for it, the channel holder is replaced with a target for the same request. That
                // target carries those options and a catchup URL built with the Chromecast
                // connection flag.
                if (opts == null) {
                    Program currentEpgProgram = progress.getProgram();
                    if (currentEpgProgram != null) {
                        opts = CatchupHelper.buildCatchupOptions(playlist, request, startPlaytime,
                                currentTime, currentEpgProgram);
                        if (opts != null) {
                            // Switch the channel to the catchup stream of the current program
                            PlaybackRequest catchupRequest = target.getRequest().withCatchupOptions(opts);
                            boolean chromecast = ChromecastService.getInstance(context).isConnected();
                            updateChannel(new PlaybackTarget(Uri.parse(catchupRequest.buildCatchupUrl(chromecast)),
                                    catchupRequest));
                        }
                    }
                }

                // Records the options the program started with; they stay null when live playback
                // has no catchup.
                program.setStartingCatchupOptions(opts);
            }

            // Published even when program is null, which clears any previous program.
            programHolder.setValue(program);
        } catch (Exception e) {
            Logger.getInstance().logError("a1", "error set current program", e);
            programHolder.setValue(null);
        }
    }

    private void updateChannel(PlaybackTarget target) {
        channelHolder.setValue(target);
    }

    public final ObservableValue<ChannelCurrentProgram> getProgramHolder() {
        return programHolder;
    }

    @Nullable
    public final PlaybackTarget getCurrentChannel() {
        return channelHolder.getValue();
    }

    @Deprecated
    @NonNull
    public final ObservableValue<PlaybackTarget> getChannelHolder() {
        return channelHolder;
    }

    @Deprecated
    public final Playlist getPlaylist() {
        return playlist;
    }

    /**
     * True when both values are null, or when the current channel equals target.
     */
    public final boolean isCurrentChannel(PlaybackTarget target) {
        PlaybackTarget currentChannel = getCurrentChannel();

        if (currentChannel == null)
            return target == null;

        return currentChannel.equals(target);
    }

    @Deprecated
    public final boolean setPlaylist(@Nullable Playlist playlist) {

        // The playlist is replaced only when Playlist.isSameId says the ids differ; the return
        // value tells whether it changed.
        if (!Playlist.isSameId(playlist, this.playlist)) {
            this.playlist = playlist;
            return true;
        }
        return false;
    }

    /**
     * On each EPG update, reloads the program for whatever channel is current at that moment, on
     * epgUpdater, and delivers it on the main thread. Nothing happens when no channel is set.
     * Unlike setCurrentChannel, it schedules work without calling cancelAll first.
     */
    final class EpgUpdateListener implements EpgUpdateNotifier.UpdateListener {
        final CurrentProgramManager manager = CurrentProgramManager.this;

        @Override
        public final void onUpdate() {
            PlaybackTarget channel = getCurrentChannel();

            if (channel != null) {
                epgUpdater.supplyAsync(new OwnerItemSupplier(this, channel))
                        .peekOnMain(new OwnerItemConsumer(this, channel));
            }
        }
    }
}
