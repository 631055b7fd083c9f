/*
 * Adapts the MediaControllerView codec-select callback to the activity: each selected DecoderType
 * is forwarded, together with the stored VideoActivity, to VideoActivity.applySelection.
 */
package app.player.internal;

import app.playback2.StreamSettings;

import ru.bellevio.android.iptv.common.player.MediaControllerView;
import ru.bellevio.android.iptv.common.player.VideoActivity;

public final class VideoControllerListener implements MediaControllerView.CodecSelectListener {
    public final VideoActivity activity;

    public VideoControllerListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override // ru.bellevio.android.iptv.common.player.MediaControllerView.CodecSelectListener
    public final void onCodecSelected(StreamSettings.DecoderType type) {
        VideoActivity.applySelection(this.activity, type);
    }
}
