/*
 * Wraps a VideoActivity as a MediaControllerView.ChannelSource and only stores that reference.
 */
package ru.bellevio.android.iptv.common.player;

public final class MediaControllerListener implements MediaControllerView.ChannelSource {

    public final VideoActivity activity;

    public MediaControllerListener(VideoActivity activity) {
        this.activity = activity;
    }
}
