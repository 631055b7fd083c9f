package guide;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.catchup.CatchupHelper;
import app.catchup.CatchupOptions;
import app.epg.ChannelProgress;
import app.epg.PreloadedChannelProgress;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import schedule.Program;

/**
 * The guide of the playing channel: its loaded programmes around the playback time, and the
 * catchup options playback started with (null for live playback).
 */
public final class ChannelCurrentProgram {
    private final PlaybackTarget target;
    private final PreloadedChannelProgress programs;
    private volatile CatchupOptions startingCatchupOptions;

    public ChannelCurrentProgram(PlaybackTarget target, PreloadedChannelProgress programs) {
        this.target = target;
        this.programs = programs;
    }

    public CatchupOptions getStartingCatchupOptions() {
        return startingCatchupOptions;
    }

    public void setStartingCatchupOptions(CatchupOptions options) {
        startingCatchupOptions = options;
    }

    /**
     * True when the loaded programmes reach back to time, so they can describe playback there.
     */
    public boolean isPlayable(Context context, long time) {
        return programs.isFirstTitledStarted(context, time);
    }

    /**
     * Moves the programmes to time; getProgram() of the result is the programme airing then.
     */
    public PreloadedChannelProgress seekTo(long time) {
        programs.updateProgress(time);
        return programs;
    }

    public ChannelProgress getProgress(long time) {
        return seekTo(time);
    }

    public PreloadedChannelProgress getCurrentProgram() {
        return programs;
    }

    public void addProgramObserver(Observer<Program> observer) {
        programs.addObserver(observer);
    }

    public void removeProgramObserver(Observer<Program> observer) {
        programs.removeObserver(observer);
    }

    /**
     * The live stream of this channel, leaving the archive.
     */
    public PlaybackTarget getPlaybackSession(boolean chromecast) {
        return CatchupHelper.buildLiveSource(target, chromecast);
    }

    /**
     * What plays once the archive of the starting programme has ended: the archive of the
     * programme that follows it, or the live stream when that one is airing now or unknown.
     * Null for live playback.
     */
    public PlaybackRequest getCatchupCommand() {
        CatchupOptions options = startingCatchupOptions;
        if (options == null) {
            return null;
        }
        PlaybackRequest request = target.getRequest();
        long nextStart = options.getProgram().getEndTime();
        long now = System.currentTimeMillis();
        Program next = nextStart < now ? seekTo(nextStart).getProgram() : null;
        if (next == null || next.getEndTime() > now) {
            return request.withCatchupOptions(null);
        }
        return buildCatchupCommand(nextStart, now, next, request, options);
    }

    /**
     * The request that plays the programme's archive from position (epoch ms), as of nowTime. A
     * position past nowTime plays from the live edge.
     */
    public static PlaybackRequest buildCatchupCommand(long position, long nowTime, Program program,
                                                      PlaybackRequest request,
                                                      CatchupOptions catchup) {
        CatchupOptions options = new CatchupOptions(catchup.getCatchupType(),
                catchup.getCatchupDays(), catchup.getCatchupTemplate(), catchup.getPlaylistUrl(),
                nowTime, Math.min(position, nowTime), program);
        return request.withCatchupOptions(options);
    }
}
