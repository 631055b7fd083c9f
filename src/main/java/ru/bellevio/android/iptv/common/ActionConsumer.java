package ru.bellevio.android.iptv.common;

import androidx.core.util.Consumer;
import androidx.core.util.Predicate;

import org.videolan.libvlc.interfaces.IVLCVout;

import app.playback2.PlaybackTarget;
import app.tasks2.Task;

import chromecast.vlc.VlcPlayback;

import app.playlist.PlaylistSaveTask;

import guide.ChannelCurrentProgram;

import com.squareup.picasso.Picasso;

import ru.bellevio.android.iptv.common.player.VideoHost;
import ru.bellevio.android.iptv.common.tvg.ProgramDetailsFragment;

// Passes the accepted value to the callback selected by kind.
public final class ActionConsumer implements Consumer {

    public final int kind;
    public final Object first;
    public final Object second;

    public ActionConsumer(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object info) {
        // Each kind fixes the types of first, second and the accepted value. Kind 2 runs the vout
        // action on the accepted VideoHost's UI thread, not on the caller's thread. Other kinds go
        // through Task.filterAndForward with the predicate.
        switch (kind) {
            case 0: CurrentProgramManager.onProgramLoaded((CurrentProgramManager) first, (PlaybackTarget) second, (ChannelCurrentProgram) info); break;
            case 1: VlcPlayback.selectSubtitleTrack((VlcPlayback) first, (PlaybackTarget) second); break;
            case 2: ((VideoHost) info).runOnUiThread(new PlaylistSaveTask((IVLCVout) first, (Runnable) second, 2)); break;
            case 3: ProgramDetailsFragment.loadIcon((ProgramDetailsFragment) first, (String) second, (Picasso) info); break;
            default: Task.filterAndForward((Predicate) first, (Task) second, info); break;
        }
    }
}
