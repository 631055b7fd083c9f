/*
 * Manages the video SurfaceViews inside a FrameLayout, alongside a pause-frame view. createSurface
 * builds a SurfaceView, hands it to a PlayerDispatchRunnable on the UI thread and returns its hash
 * code as an id. When that surface is first created, replaceSurface detaches the previous view and
 * swaps the surface and surfaceCallback fields. removeSurface takes that id and detaches only the
 * matching current surface. captureFrame copies the current surface's pixels into the pause
 * frame's bitmap through PixelCopy, then runs a completion; showPauseFrame and hidePauseFrame
 * reveal and hide that view.
 */
package app.player.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;

import app.cast.SequenceRunnable;

import java.util.Objects;

import ru.bellevio.android.iptv.common.player.PlayerDispatchRunnable;
import ru.bellevio.android.iptv.common.player.UiUpdateRunnable;

public final class VideoSurfaceManager {

    public static final int DEFAULT_FLAG = 0;
    private final ComponentActivity activity;
    private final FrameLayout container;
    private final PauseFrameView pauseFrame;
    /**
     * Null until the first created surface is swapped in, and null again once the UI-thread
     * removal posted by removeSurface has run.
     */
    private SurfaceView surface;
    /**
     * Registered on surface by createSurface and always replaced together with it, so
     * replaceSurface can unregister it from the outgoing view.
     */
    private SurfaceCallback surfaceCallback;

    public VideoSurfaceManager(ComponentActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
        pauseFrame = new PauseFrameView(activity);
        // -1 is MATCH_PARENT for both sides, so the pause frame fills the container and is
        // centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        // Starts invisible; showPauseFrame reveals it, and hidePauseFrame hides it again and drops
        // its bitmap.
        pauseFrame.setVisibility(View.INVISIBLE);
        pauseFrame.setLayoutParams(params);
        container.addView(pauseFrame, 0);
    }

    /**
     * Draws a captured bitmap centred and scaled by scaleX and scaleY. It registers itself as its
     * own holder callback, so it repaints the bitmap each time its surface is created.
     */
    private static final class PauseFrameView extends SurfaceView implements SurfaceHolder.Callback {

        private final Paint paint = new Paint();
        private Bitmap frame;

        /**
         * The defaults of 1.0 leave the bitmap unscaled; onDraw scales the canvas about the origin
         * before centring.
         */
        public float scaleX;

        public float scaleY;

        public PauseFrameView(Context context) {
            super(context);
            scaleX = 1.0f;
            scaleY = 1.0f;
            getHolder().addCallback(this);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            if (frame != null) {
                canvas.scale(scaleX, scaleY);
                // The offsets centre the bitmap: a 1920x1080 view with a 1280x720 bitmap gives
                // (320, 180), and a bitmap larger than the view gets negative offsets and is
                // cropped evenly on both sides.
                canvas.drawBitmap(frame, Math.round((getWidth() - frame.getWidth()) / 2.0),
                        Math.round((getHeight() - frame.getHeight()) / 2.0), paint);
            } else {
                super.onDraw(canvas);
            }
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
        }

        @SuppressLint({"WrongCall"})
        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            // With no captured frame there is nothing to paint, so the surface keeps its default
            // content.
            if (frame == null) {
                return;
            }

            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; then nothing is drawn
                // and nothing has to be unlocked.
                canvas = holder.lockCanvas(null);
                if (canvas != null) {
                    synchronized (holder) {
                        onDraw(canvas);
                    }
                }
            } catch (Exception e) {
                // Drawing errors are logged and swallowed, so a failed repaint does not propagate
                // out of surfaceCreated.
                Log.e("q0", "Error draw pause frame", e);
            } finally {
                // Posting in finally releases the locked canvas even when onDraw throws.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /**
     * Snapshots the current video surface into the pause frame, then runs a DeferredRunnable built
     * from manager and runnable. The copy needs API 24 and a surface that is sized and has a valid
     * Surface. Otherwise, or if the request throws, the deferred runnable runs at once and
     * pauseFrame.frame keeps its old value.
     */
    public static void captureFrame(VideoSurfaceManager manager, Runnable runnable) {
        Objects.requireNonNull(manager);
        DeferredRunnable deferred = new DeferredRunnable(manager, runnable);
        Runnable completion = deferred;
        SurfaceView surface = manager.surface;
        if (Build.VERSION.SDK_INT >= 24 && surface != null && surface.getWidth() != 0 && surface.getHeight() != 0 && surface.getHolder().getSurface().isValid()) {
            try {
                // The bitmap matches the view size at 4 bytes per pixel, so a 1920x1080 surface
                // needs 8,294,400 bytes.
                Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
                PixelCopy.request(surface, bitmap, copyResult -> {
                    // PixelCopy.SUCCESS is 0; any other result clears the frame, and the
                    // completion runs in both cases.
                    manager.pauseFrame.frame = copyResult != 0 ? null : bitmap;
                    completion.run();
                }, new Handler(Looper.myLooper()));
                // Returning here leaves the completion to the PixelCopy listener, so it runs
                // exactly once.
                return;
            } catch (Exception e) {
                Log.w("q0", "Error requesting screenshot", e);
            }
        }
        deferred.run();
    }

    /**
     * Drops the runnable without running it once the activity is finishing or its lifecycle has
     * fallen below CREATED, for example after it has been destroyed.
     */
    public static void runIfCreated(VideoSurfaceManager manager, Runnable runnable) {
        if (!manager.activity.isFinishing() && manager.activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            runnable.run();
        }
    }

    /**
     * Index 0 puts the surface before every existing child in drawing order, the pause frame
     * included.
     */
    public static void addSurfaceView(VideoSurfaceManager manager, SurfaceView view) {
        manager.container.addView(view, 0);
    }

    /**
     * The pause frame is made visible before the runnable runs, so the runnable already sees it
     * shown.
     */
    public static void showPauseFrame(VideoSurfaceManager manager, Runnable runnable) {
        manager.pauseFrame.setVisibility(View.VISIBLE);
        runnable.run();
    }

    /**
     * Hands its SurfaceView to the consumer each time that surface is created. createSurface
     * stores it as surfaceCallback so it can be unregistered later.
     */
    private static final class SurfaceCallback implements SurfaceHolder.Callback {

        private final Consumer<SurfaceView> callback;
        private final SurfaceView surface;

        SurfaceCallback(Consumer<SurfaceView> callback, SurfaceView surface) {
            this.callback = callback;
            this.surface = surface;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            callback.accept(surface);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /**
     * runOnUiThread runs the wrapped UiUpdateRunnable at once when already on the UI thread and
     * queues it otherwise.
     */
    private void postToUiThread(Runnable runnable) {
        activity.runOnUiThread(new UiUpdateRunnable(this, runnable, 2));
    }

    /**
     * Makes surface and surfaceCallback2 the current pair. With no previous view the fields change
     * at once. Otherwise the old view's two callbacks are removed at once, while its removal from
     * the container and the field swap happen later on the UI thread, so surface can still point
     * at the old view until then.
     */
    private void replaceSurface(SurfaceView view, SurfaceCallback surfaceCallback, SurfaceHolder.Callback callback, SurfaceView surface, SurfaceCallback surfaceCallback2) {
        if (view == null) {
            this.surface = surface;
            this.surfaceCallback = surfaceCallback2;
            return;
        }
        // Detach the old view's callbacks now, remove it from the layout on the UI thread
        SurfaceHolder holder = view.getHolder();
        holder.removeCallback(callback);
        holder.removeCallback(surfaceCallback);
        VideoSurfaceManager manager = this;
        postToUiThread(() -> {
            manager.container.removeView(view);
            manager.surface = surface;
            manager.surfaceCallback = surfaceCallback2;
        });
    }

    /**
     * On API 24 and up the runnable is wrapped in a SequenceRunnable of kind 1 and sent through
     * the UI thread; below 24 it runs at once on the calling thread.
     */
    public final void postWhenSupported(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 24) {
            postToUiThread(new SequenceRunnable(this, runnable, 1));
        } else {
            runnable.run();
        }
    }

    /**
     * With the bitmap dropped, a later surfaceCreated on the pause view paints nothing until
     * captureFrame stores a new frame.
     */
    public final void hidePauseFrame() {
        pauseFrame.frame = null;
        pauseFrame.setVisibility(View.INVISIBLE);
    }

    /**
     * id must be the value createSurface returned. A stale id, or no current surface, does
     * nothing; a match passes a null pair, which clears both fields once the UI-thread removal
     * runs.
     */
    public final void removeSurface(int id, SurfaceHolder.Callback callback) {
        SurfaceView current = surface;
        if (current != null && current.hashCode() == id) {
            replaceSurface(current, surfaceCallback, callback, null, null);
        }
    }

    /**
     * Builds a full-screen SurfaceView with up to three holder callbacks: its SurfaceCallback, the
     * caller's optional callback and a one-shot swap callback. Returns the view's hashCode, the
     * only id removeSurface matches.
     */
    public final int createSurface(SurfaceHolder.Callback callback, Consumer<SurfaceView> consumer) {
        SurfaceView surface = new SurfaceView(activity);
        SurfaceCallback surfaceCallback = new SurfaceCallback(consumer, surface);
        surface.getHolder().addCallback(surfaceCallback);
        if (callback != null) {
            surface.getHolder().addCallback(callback);
        }
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public final void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width,
                    int height) {
            }

            @Override
            public final void surfaceCreated(@NonNull SurfaceHolder holder) {
                VideoSurfaceManager manager = VideoSurfaceManager.this;
                // Passing the current pair as the old one lets replaceSurface unregister it from
                // the outgoing view; the caller's callback is also removed from that view's
                // holder.
                manager.replaceSurface(manager.surface, VideoSurfaceManager.this.surfaceCallback, callback, surface, surfaceCallback);
                // Removing itself limits the swap to the first surfaceCreated; later recreations
                // of the same surface do not swap again.
                holder.removeCallback(this);
            }

            @Override
            public final void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        surface.setFocusable(false);
        surface.setLayoutParams(params);
        // Keeps the display awake while this surface's view is visible.
        surface.getHolder().setKeepScreenOn(true);
        // The view is attached later through the UI thread, so it may not be in the layout yet
        // when createSurface returns.
        postToUiThread(new PlayerDispatchRunnable(this, surface, 2));
        return surface.hashCode();
    }
}
