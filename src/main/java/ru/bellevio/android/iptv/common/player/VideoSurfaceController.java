package ru.bellevio.android.iptv.common.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamSettings;

import ru.bellevio.android.iptv.common.CurrentProgramManager;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;

/**
 * Sizes the video SurfaceView, and an optional second surface, inside its FrameLayout parent. The
 * size follows the frame and video sizes, the pixel aspect, the aspect mode and the zoom, and the
 * result is reported to BasePlayer.setVideoSize. Layout changes on the parent post relayout(true)
 * on the main thread, and setAspectMode and setZoom lay out at once. SourceObserver, registered by
 * attachHost on the current program's channel holder, resets sizes on a channel change and applies
 * each stream's aspect ratio and scale. Layout does nothing until both a host and a surface are
 * attached. Apart from reset(), nothing in this class sets the frame and video sizes.
 */
public class VideoSurfaceController implements View.OnLayoutChangeListener {

    private static final String TAG = VideoSurfaceController.class.getSimpleName();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This is a single instance, so onLayoutChange can remove a pending post before adding a new
     * one and a burst of changes produces one relayout.
     */
    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            relayout(true);
        }
    };

    protected final BasePlayer controller;
    private final SourceObserver sourceObserver;

    // Pixel aspect ratio
    protected volatile double pixelAspect = 1;

    /**
     * For computeLayout, ordinal 0 fits the whole frame, 1 and 2 force 16:9 and 4:3, 3 fills and
     * crops, and any other ordinal keeps the container size. The switch uses ordinals, so
     * reordering the enum changes behaviour.
     */
    protected StreamSettings.AspectRatio aspectMode = StreamSettings.AspectRatio.BEST_FIT;
    /**
     * Applied after the aspect step. The observer sets it to the stream's scale divided by 100, so
     * 150 becomes 1.5.
     */
    protected float zoom = 1;

    private SurfaceView surfaceView;
    private SurfaceView secondSurfaceView;

    // Video size.
    protected int videoWidth;
    protected int videoHeight;

    // Render frame size
    protected int frameWidth;
    /**
     * computeLayout scales the surface by videoWidth/frameWidth and videoHeight/frameHeight. All
     * four sizes are 0 after reset() until set again, and both frame sizes are divisors.
     */
    protected int frameHeight;

    /**
     * Ensures the pixel-aspect multiply happens once per relayout: relayout() clears it and
     * computeLayout sets it.
     */
    protected boolean ratioAdjusted;

    protected VideoHost host;

    /**
     * Takes computeLayout's result in updateLayout and is cleared by relayout() and reset();
     * isLayoutApplied reports it.
     */
    private boolean layoutApplied;

    protected void updateLayout() {
        SurfaceView surface = this.surfaceView;
        VideoHost host = this.host;
        // Without a surface or a host there is nothing to size, and a later relayout tries again.
        if (surface == null || host == null) {
            return;
        }

        // The parent is cast to FrameLayout, so a surface in any other parent type fails here.
        FrameLayout container = (FrameLayout) surface.getParent();
        if (container == null) {
            return;
        }

        int width = container.getWidth();
        int height = container.getHeight();
        // A zero width or height, as happens before the container is laid out, stops the update;
        // the container's later layout change triggers another attempt.
        if (width * height == 0) {
            Log.e(TAG, "Invalid surface size");
            return;
        }

        int nowOrientation = ((Context) host).getResources().getConfiguration().orientation;
        boolean currentIsPortrait = nowOrientation == Configuration.ORIENTATION_PORTRAIT;

        // Swap the sizes when they don't match the orientation
        boolean isScreenInLandscape = width > height;
        // For example, a 1920x1080 container read while the configuration already reports portrait
        // is treated as 1080x1920.
        if (isScreenInLandscape && currentIsPortrait
                || !isScreenInLandscape && !currentIsPortrait) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        ViewGroup.LayoutParams surfaceParams = surface.getLayoutParams();
        BasePlayer.VideoFormat currentVideoFormat = new BasePlayer.VideoFormat();

        layoutApplied = computeLayout(width, height, surfaceParams, currentVideoFormat);

        final ViewGroup.LayoutParams layoutParams = surfaceParams;
        // The params are applied on the UI thread through the host. surfaceView is read again when
        // the runnable runs, so a surface detached in the meantime is skipped, and the second
        // surface gets the same size.
        final Runnable layoutRunnable = new Runnable() {
            @Override
            public void run() {
                View surface = surfaceView;
                if (surface == null)
                    return;

                surface.setLayoutParams(layoutParams);
                surface.invalidate();

                View surface2 = secondSurfaceView;
                if (surface2 != null) {
                    surface2.setLayoutParams(layoutParams);
                    surface2.invalidate();
                }
            }
        };

        VideoHost currentHost = this.host;
        if (currentHost != null)
            currentHost.runOnUiThread(layoutRunnable);

        // The player learns the computed size right away, before the posted view update has run.
        controller.setVideoSize(currentVideoFormat);
    }

    /**
     * Computes output video size.
     * @param containerWidth player container width
     * @param containerHeight player container height
     * @param outLayoutParams receives the surface size
     * @param outVideoSize real output video size
     * @return always true
     */
    protected boolean computeLayout(int containerWidth, int containerHeight,
                                    ViewGroup.LayoutParams outLayoutParams,
                                    BasePlayer.VideoFormat outVideoSize) {
        double sourceFrameWidth = this.frameWidth;
        // The pixel aspect rescales the source frame width once, e.g. 1440 px with an aspect of
        // 4/3 counts as 1920 px.
        if (0 != Double.compare(1, pixelAspect)) {
            if (!ratioAdjusted) {
                sourceFrameWidth *= pixelAspect;
                ratioAdjusted = true;
            }
        }


        // Computed frame aspect ratio.
        double frameRatio = sourceFrameWidth / this.frameHeight;

        // Window aspect ratio.
        double windowRatio = (double) containerWidth / containerHeight;

        // Computed frame size.
        double frameWidth = containerWidth;
        double frameHeight = containerHeight;

        // Example for ordinal 0: a 1920x1080 container (ratio 1.78) with a 4:3 frame takes the
        // full height and gives 1440x1080. Ordinal 3 takes the full width instead, giving
        // 1920x1440 with top and bottom cropped.
        switch (aspectMode.ordinal()) {
            case 1:
            case 2:
                // A forced ratio replaces the source shape entirely, so the pixel aspect has no
                // effect on it.
                frameRatio = aspectMode.ordinal() == 1 ? 16.0 / 9.0 : 4.0 / 3.0;

                // Fall through OK
            case 0:

                // Window narrower than the frame - take the full width
                if (windowRatio < frameRatio) {
                    frameHeight = (double) containerWidth / frameRatio;
                }
                // Otherwise take the full height
                else {
                    frameWidth = (double) containerHeight * frameRatio;
                }
                break;
            case 3:
                // Fill the window, cropping the frame
                if (windowRatio > frameRatio) {
                    frameHeight = (double) containerWidth / frameRatio;
                } else {
                    frameWidth = (double) containerHeight * frameRatio;
                }
                break;
            default:
                // Keep
                break;
        }

        // Zoom scales both sides by the same factor, e.g. 1.5 turns 1440x1080 into 2160x1620.
        frameWidth *= zoom;
        frameHeight *= zoom;

        // Surface width is computed from video ratio
        double surfaceWidth = (double) videoWidth * frameWidth / this.frameWidth;
        double surfaceHeight = (double) videoHeight * frameHeight / this.frameHeight;

        // Rounding up keeps fractional results from shrinking the surface by a pixel.
        outLayoutParams.width = (int) Math.ceil(surfaceWidth);
        outLayoutParams.height = (int) Math.ceil(surfaceHeight);

        outVideoSize.width = outLayoutParams.width;
        outVideoSize.height = outLayoutParams.height;

        return true;
    }

    /**
     * Clears both flags. With immediate false, nothing is recomputed until the next layout change
     * or immediate call.
     */
    public final void relayout(boolean immediate) {
        ratioAdjusted = false;
        layoutApplied = false;

        if (immediate) {
            updateLayout();
        }
    }

    public final boolean isLayoutApplied() {
        return layoutApplied;
    }

    /**
     * The same observer is removed before any re-add, so switching hosts never registers it twice.
     * It is added back only for a non-null host, and a null host also detaches both surfaces.
     */
    public final void attachHost(VideoHost videoActivity) {
        if (host != null) {
            CurrentProgramManager.getInstance().getChannelHolder().removeObserver(sourceObserver);
        }

        this.host = videoActivity;
        if (videoActivity == null) {
            detachSurfaceView();
            this.secondSurfaceView = null;
        } else {
            CurrentProgramManager.getInstance().getChannelHolder().addObserver(sourceObserver);
        }
    }

    /**
     * Clears sizes and pixel aspect for a new stream but keeps the aspect mode and zoom, which the
     * observer sets right afterwards.
     */
    protected final void reset() {
        videoWidth = 0;
        videoHeight = 0;

        frameWidth = 0;
        frameHeight = 0;

        pixelAspect = 1;

        layoutApplied = false;
    }

    public final void setAspectMode(StreamSettings.AspectRatio aspectMode) {
        // Only a real change triggers a relayout, so repeated calls with the same mode do nothing.
        if (this.aspectMode != aspectMode) {
            this.aspectMode = aspectMode;
            relayout(true);
        }
    }

    public final void setZoom(float zoom) {
        if (this.zoom != zoom) {
            this.zoom = zoom;
            relayout(true);
        }
    }

    /**
     * Remembers the last request and decoder so it can tell a new channel, a settings change and a
     * decoder change apart.
     */
    private final class SourceObserver implements Observer {

        private PlaybackRequest lastSource;
        private StreamSettings.DecoderType lastMode;

        @Override
        public void onChanged(@Nullable Object o) {
            PlaybackTarget target = (PlaybackTarget) o;
            // With no current target, mode and zoom return to defaults without a relayout, and the
            // last source is forgotten so the next target counts as new.
            if (target == null) {
                aspectMode = StreamSettings.AspectRatio.BEST_FIT;
                zoom = 1;
                lastSource = null;
                lastMode = null;
                return;
            }

            PlaybackRequest source = target.getRequest();
            StreamSettings videoOptions = source.getVideoOptions();
            StreamSettings.AspectRatio aspectMode = videoOptions.getAspectRatio();
            float zoom = videoOptions.getScale() / 100.f;
            boolean newSource = !source.isSameChannel(lastSource);

            if (newSource) {
                // Reset values from the previous stream
                VideoSurfaceController.this.reset();
            }

            // The decoder type depends on whether a cast session is connected, and host is cast to
            // Context here, so the host must be one.
            StreamSettings.DecoderType mode = videoOptions.getCodec(ChromecastService.getInstance((Context) host).isConnected());

            if (VideoSurfaceController.this.aspectMode != aspectMode || Float.compare(VideoSurfaceController.this.zoom, zoom) != 0 || newSource || mode != lastMode) {
                // A mode or zoom change on the same channel relays out at once. A new source or a
                // decoder change alone only clears the flags, since sizes were just reset, and
                // waits for the next trigger.
                boolean postLayoutRunnable = VideoSurfaceController.this.aspectMode != aspectMode
                        || VideoSurfaceController.this.zoom != zoom;

                if (newSource) {
                    postLayoutRunnable = false;
                }

                VideoSurfaceController.this.aspectMode = aspectMode;
                VideoSurfaceController.this.zoom = zoom;
                lastSource = source;
                lastMode = mode;

                relayout(postLayoutRunnable);
            }
        }
    }

    public VideoSurfaceController(BasePlayer controller) {
        this.controller = controller;
        this.sourceObserver = new SourceObserver();
    }

    public final void setSecondSurfaceView(SurfaceView surfaceView) {
        this.secondSurfaceView = surfaceView;
    }

    /**
     * The layout listener goes on the surface's parent, the same view updateLayout measures. A
     * surface with no parent yet gets no listener and relies on this forced relayout.
     */
    public final void attachSurfaceView(@NonNull SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        ViewParent player = surfaceView.getParent();
        if (player != null)
            ((View)player).addOnLayoutChangeListener(this);

        // New surface attached - force relayout
        relayout(true);
    }

    /**
     * Leaves secondSurfaceView in place; only attachHost(null) clears it.
     */
    public final void detachSurfaceView() {
        SurfaceView surface = this.surfaceView;
        if (surface != null) {
            ViewParent player = surface.getParent();
            if (player != null)
                ((View)player).removeOnLayoutChangeListener(this);
        }

        this.surfaceView = null;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a changed position or size reschedules, and the pending post is removed first so
        // several changes in a row give a single relayout(true).
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            mainHandler.removeCallbacks(layoutRunnable);
            mainHandler.post(layoutRunnable);
        }
    }
}
