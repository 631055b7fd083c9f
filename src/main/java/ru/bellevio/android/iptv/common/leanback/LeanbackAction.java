package ru.bellevio.android.iptv.common.leanback;

import androidx.core.util.Consumer;

import chromecast.vlc.VlcPlayback;
import ru.bellevio.android.iptv.common.player.VideoHost;

/**
 * Player event run on the video host once playback starts: the host shows the playback's track
 * info and whether a renderer is available. The target must be a VlcPlayback.
 */
public final class LeanbackAction implements Consumer<VideoHost> {
    public final Object target;
    public final int type;

    public LeanbackAction(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void accept(VideoHost host) {
        VlcPlayback.bindToActivity((VlcPlayback) target, host);
    }
}
