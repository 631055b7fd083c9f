/*
 * Background task that finds the program playing on a channel and hands it to a callback on the
 * main thread. It fetches the channel's programs from the EPG store around the current time, or
 * around the catch-up position when one is set, then picks the current program from them.
 */
package app.channel.dao;

import android.content.Context;
import android.os.AsyncTask;

import androidx.core.util.Consumer;

import java.util.List;

import app.epg.PreloadedChannelProgress;
import app.catchup.CatchupOptions;
import app.epg2.EpgDataManager;
import app.playback2.PlaybackRequest;
import schedule.Program;

final class CategoryLoadTask extends AsyncTask<Context, Void, Program> {
    private final PlaybackRequest playlist;
    private final Consumer<Program> callback;

    CategoryLoadTask(PlaybackRequest playlist, Consumer<Program> callback) {
        this.playlist = playlist;
        this.callback = callback;
    }

    @Override
    protected Program doInBackground(Context... contexts) {
        Context context = contexts[0];
        PlaybackRequest playlist = this.playlist;
        // Defaults to now; a catch-up position replaces it so programs around the replayed moment
        // are fetched.
        long time = System.currentTimeMillis();
        CatchupOptions catchupOptions = playlist.getCatchupOptions();
        if (catchupOptions != null) {
            time = catchupOptions.getPositionTime();
        }
        List programRecords = EpgDataManager.getInstance(context)
                .getProgramsForChannel(this.playlist.toRecord(), time);
        PreloadedChannelProgress channel = new PreloadedChannelProgress(this.playlist, programRecords);
        // Progress is measured against the wall clock even when programs were fetched for a
        // catch-up time.
        channel.updateProgress(System.currentTimeMillis());
        return channel.getProgram();
    }

    /**
     * Runs on the main thread after doInBackground, so the callback may update UI or live data
     * directly.
     */
    @Override
    protected void onPostExecute(Program program) {
        this.callback.accept(program);
    }
}
