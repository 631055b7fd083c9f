/*
 * Fits the libVLC video surface to its view inside the VideoSurfaceController base, following the
 * aspect mode and zoom. While the video size is unknown or the host is in picture-in-picture,
 * computeLayout fills the parent and derives a scale from the playback's video track; otherwise
 * the base class does the layout. libVLC callbacks store the sizes and pixel aspect. Time updates
 * and some player states retry the layout until it is applied.
 */
package chromecast.vlc;

import android.view.ViewGroup;

import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;

import ru.bellevio.android.iptv.common.player.BasePlayer.VideoFormat;
import ru.bellevio.android.iptv.common.player.VideoSurfaceController;
import events.PlaybackListener;
import events.PlayerState;

final class VlcVideoLayout extends VideoSurfaceController implements IVLCVout.OnNewVideoLayoutListener,
        PlaybackListener, IVLCVout.Callback {
    @Override
    protected final boolean computeLayout(int availW, int availH,
                                          ViewGroup.LayoutParams lp,
                                          VideoFormat videoFormat) {
        // -1 is MATCH_PARENT on both sides, so the format takes the whole area, with the zoom as
        // its starting scale.
        if (videoWidth * videoHeight == 0 || host.isInPictureInPictureMode()) {
            lp.width = lp.height = -1;
            videoFormat.width = availW;
            videoFormat.height = availH;
            videoFormat.scale = zoom;

            // Mode ordinal 0 leaves aspectRatio unset, 1 and 2 force 16:9 and 4:3, and 3 scales to
            // fill; any other ordinal returns false.
            switch (aspectMode.ordinal()) {
                case 0:
                    return applyScale(videoFormat);
                case 1:
                    videoFormat.aspectRatio = "16:9";
                    return applyScale(videoFormat);
                case 2:
                    videoFormat.aspectRatio = "4:3";
                    return applyScale(videoFormat);
                case 3:
                    return computeAspect(videoFormat, true);
                default:
                    return false;
            }
        }

        super.computeLayout(availW, availH, lp, videoFormat);
        return true;
    }

    private boolean applyScale(VideoFormat videoFormat) {
        // A zoom of exactly 1 is kept as it is; any other zoom is rescaled to fit the track, not
        // to fill.
        if (Float.compare(1f, videoFormat.scale) != 0)
            return computeAspect(videoFormat, false);

        return true;
    }

    private boolean computeAspect(VideoFormat videoFormat, boolean fillScreen) {
        float videoProviderWidth = videoFormat.width;
        float videoProviderHeight = videoFormat.height;
        IMedia.VideoTrack videoTrack = ((VlcPlayback) controller).getVideoTrack();

        // A missing track or a zero track dimension returns false and leaves the scale unchanged.
        if (videoTrack == null) {
            return false;
        }

        int videoVisibleWidth = videoTrack.width;
        int videoVisibleHeight = videoTrack.height;
        if (videoVisibleWidth * videoVisibleHeight == 0)
            return false;

        // These orientations swap width and height
        if (videoTrack.orientation == 5
                || videoTrack.orientation == 6) {
            int swap = videoVisibleHeight;
            videoVisibleHeight = videoVisibleWidth;
            videoVisibleWidth = swap;
        }

        // Non-square pixels change the width in integer math; for example, 720 wide with a sar of
        // 4/3 becomes 960.
        videoVisibleWidth = videoTrack.sarNum != videoTrack.sarDen
                ? videoVisibleWidth * videoTrack.sarNum / videoTrack.sarDen
                : videoVisibleWidth;

        float sw = videoProviderWidth / videoProviderHeight;
        float vw = videoVisibleWidth / (float) videoVisibleHeight;
        // The scale is multiplied by either the width ratio or the height ratio. For a 1920x1080
        // area and a 640x480 track (sw 1.78 is at least vw 1.33), fill uses 1920/640 = 3 and crops
        // the height, while fit uses 1080/480 = 2.25.
        videoFormat.scale *= fillScreen == (sw >= vw)
                ? (videoProviderWidth / videoVisibleWidth)
                : videoProviderHeight / videoVisibleHeight;

        return true;
    }

    VlcVideoLayout(VlcPlayback controller) {
        super(controller);
    }

    @Deprecated
    public final void enableLayout() {
        ratioAdjusted = false;
    }

    @Override
    public final void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // Once ratioAdjusted is set, layout updates from libVLC are ignored until enableLayout
        // clears it.
        if (ratioAdjusted)
            return;

        if (width * height == 0)
            return;

        videoWidth = width;
        videoHeight = height;
        frameWidth = visibleWidth;
        frameHeight = visibleHeight;

        double pixelAspect = sarNum / (double) sarDen;
        // A ratio of exactly 1 keeps the stored pixelAspect, so a square-pixel update never
        // overwrites an earlier non-square value.
        if (Double.compare(pixelAspect, 1d) != 0)
            this.pixelAspect = pixelAspect;

        updateLayout();
    }

    @Override
    public final void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public final void onSurfacesDestroyed(IVLCVout vlcVout) {
        reset();
    }

    final void refreshLayout() {
        // Runs on every TimeChanged. If updateLayout still leaves the layout unapplied,
        // ratioAdjusted is cleared so the next time update tries again.
        if (!isLayoutApplied() && !ratioAdjusted) {
            updateLayout();

            if (!isLayoutApplied())
                ratioAdjusted = false;
        }
    }

    @Override
    public final void onStateChanged(PlayerState state) {
        // The cases match PlayerState ordinals 2 and 7 by position, so reordering that enum
        // changes which states trigger a layout.
        switch (state.ordinal()) {
            case 2:
                if (!ratioAdjusted) {
                    updateLayout();

                    if (!isLayoutApplied())
                        ratioAdjusted = false;
                }
                break;

            case 7:
                if (videoWidth * videoHeight == 0)
                    updateLayout();
                break;
        }
    }
}
