/*
 * Turns touch drags on the player into volume, brightness or channel-panel actions, and also acts
 * as the brightness control for the video settings dialog. The caller feeds each MotionEvent to
 * handleTouch, which measures the drag from a stored start point. A vertical drag on one side of
 * the screen sets volume, and one on the other side sets brightness; invertedSide swaps the sides.
 * A horizontal drag on the volume side opens or closes the channel panels. A small state machine
 * locks each drag to the first action it triggers. ScreenConfig supplies the pixel ranges and can
 * be replaced between touches.
 */
package ru.bellevio.android.iptv.common.player;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import player.dialog.VideoSettingsDialog;

import ui.widget.UiHelper;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.util.BrightnessUtils;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class PlayerGestureHandler implements VideoSettingsDialog.BrightnessControl {

    /**
     * The brightness and channel-panel gestures cast this to VideoActivity, so at run time it must
     * be one.
     */
    private final VideoHost.ControlsVisibilityListener listener;
    private final Activity activity;
    /**
     * When true, the left side drives volume and horizontal swipes, and the right side drives
     * brightness.
     */
    private final boolean invertedSide;

    /**
     * metrics.widthPixels splits the screen into sides and metrics.heightPixels scales volume;
     * xRange and yRange set the movement thresholds and scale brightness and swipes.
     */
    private ScreenConfig screenConfig;

    /**
     * HSCROLL is idle. HSCROLL_PROC and VOLUME_PROC mean volume, VSCROLL_PROC brightness, and
     * SCROLL_PROC a panel swipe. Any non-idle state keeps other actions out for the rest of the
     * drag.
     */
    private int state = HSCROLL;
    /**
     * A value of -1 means no touch is being tracked.
     */
    private float startY = -1;
    private float startX = -1;

    private static final int HSCROLL = 1;
    private static final int HSCROLL_PROC = 2;
    private static final int VSCROLL_PROC = 3;
    private static final int SCROLL_PROC = 4;
    private static final int VOLUME_PROC = 5;


    PlayerGestureHandler(Activity activity,
                         VideoHost.ControlsVisibilityListener listener,
                         ScreenConfig screenConfig,
                         boolean invertedSide) {
        this.activity = activity;
        this.listener = listener;
        this.screenConfig = screenConfig;
        this.invertedSide = invertedSide;
    }

    /**
     * Returns true whenever state is not idle, so the caller can consume the event. Except
     * VOLUME_PROC, these states survive ACTION_UP and are cleared only by the next ACTION_DOWN, so
     * an UP after a brightness drag still returns true.
     */
    boolean handleTouch(MotionEvent event, boolean volumeControlEnabled, boolean progressSeekEnabled) {
        // Both deltas stay 0 until ACTION_DOWN records a start point.
        float deltaX = (startX != -1) && (startY != -1) ? event.getRawX() - startX : 0;
        float deltaY = (startX != -1) && (startY != -1) ? event.getRawY() - startY : 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                state = HSCROLL;
                startX = event.getRawX();
                break;

            case MotionEvent.ACTION_UP:
                if (state == VOLUME_PROC) state = HSCROLL;
                startY = startX = -1;
                break;

            case MotionEvent.ACTION_MOVE:

                // A volume step that failed leaves state at VOLUME_PROC, and every further move is
                // ignored until ACTION_UP.
                if (state == VOLUME_PROC) return false;

                // A |dy/dx| above 2 counts as vertical and one below 2 as horizontal. A ratio of
                // exactly 2, or a 0/0 NaN, does nothing, while deltaX of 0 with any deltaY gives
                // infinity and counts as vertical.
                float ratio = Math.abs(deltaY / deltaX);
                if (ratio > 2) {

                    if (!volumeControlEnabled || isBrightnessAuto()) // no vertical gestures while casting
                        return false;

                    float changeY = deltaY / screenConfig.yRange;
                    if (Math.abs(changeY) < 0.05) // ignore small movements
                        return false;

                    // The start point moves to the current position. Each later step is therefore
                    // measured from the last accepted one, and the side test uses the finger's
                    // present X rather than where the drag began.
                    startY = event.getRawY();
                    startX = event.getRawX();

                    // The right side lies beyond 4/7 of the width and the left side below 3/7. At
                    // 1080 px that means X above about 617 or below about 463; the middle band
                    // triggers nothing.
                    boolean isRightSide = Float.compare(startX * 7, screenConfig.metrics.widthPixels * 4) > 0;
                    boolean isLeftSide = Float.compare(startX * 7, screenConfig.metrics.widthPixels * 3) < 0;

                    if ((isLeftSide) || isRightSide) {
                        if (isRightSide ^ invertedSide) {
                            if (state == HSCROLL || state == HSCROLL_PROC) {
                                if (Preferences.getInstance(activity).isVolumeGestureEnabled()) {
                                    // An upward drag gives a positive share of the full height,
                                    // e.g. deltaY -192 on 1920 px gives 0.1. If there is no
                                    // service or setVolume returns false, state stays VOLUME_PROC.
                                    float percent = -deltaY / screenConfig.metrics.heightPixels;
                                    state = VOLUME_PROC;
                                    PlaybackService playbackService = PlaybackServiceConnector.getService();
                                    if (playbackService != null) {
                                        if (playbackService.getPlayer().setVolume(percent)) {
                                            state = HSCROLL_PROC;
                                        }

                                    }
                                }
                            }
                        } else {
                            if (state == HSCROLL || state == VSCROLL_PROC) {
                                if (Preferences.getInstance(activity).isBrightnessGestureEnabled()) {
                                    float percent = -deltaY / screenConfig.yRange;
                                    // The step is added to the current brightness and clamped to
                                    // 0.01..1. For example, 0.6 with deltaY -100 and yRange 1000
                                    // becomes 0.7 and is shown as 70.
                                    percent = Math.min(Math.max(getBrightness() + percent, 0.01f), 1);
                                    Preferences.getInstance(activity).setVideoPlayerBrightness(percent);
                                    BrightnessUtils.setScreenBrightness(activity, percent);
                                    ((VideoActivity) listener).showBrightness(Math.round(percent * 100));

                                    state = VSCROLL_PROC;
                                }
                            }
                        }
                    }
                } else if (ratio < 2) {

                    if (!progressSeekEnabled) {
                        return false;
                    }

                    float changeX = deltaX / screenConfig.xRange;
                    if (Math.abs(changeX) < 0.05) // ignore small movements
                        return false;

                    startY = event.getRawY();
                    startX = event.getRawX();

                    boolean isRightSide = Float.compare(startX * 7, screenConfig.metrics.widthPixels * 4) > 0;
                    boolean isLeftSide = Float.compare(startX * 7, screenConfig.metrics.widthPixels * 3) < 0;

                    if ((isLeftSide) || isRightSide) {
                        if (isRightSide ^ invertedSide) {
                            // A side swipe starts only from idle, so each drag acts at most once.
                            if (state == HSCROLL ) {
                                float percent = -deltaX / screenConfig.xRange;
                                // reverse direction for RTL layouts
                                percent = UiHelper.isRtl() ? -percent : percent;
                                // A rightward drag gives a negative percent and opens the channel
                                // panels, a leftward one closes them; RTL mirrors this.
                                if (percent < 0) {
                                    if (percent < 0.05f) {
                                        MediaControllerChannelsFragment.toggleChannels(((VideoActivity) listener).controllerFragment.getChannelsFragment());
                                        state = SCROLL_PROC;
                                    }
                                } else {
                                    if (percent > 0.05f) {
                                        ((VideoActivity) listener).controllerFragment.closeChannels();
                                        state = SCROLL_PROC;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
        // A panel swipe runs only once per drag, and SCROLL_PROC also blocks volume and brightness
        // until the next ACTION_DOWN.
        return state != HSCROLL;
    }

    @Override
    public void setBrightness(float brightness) {
        Preferences.getInstance(activity).setVideoPlayerBrightness(brightness);
        BrightnessUtils.setScreenBrightness(activity, brightness);
    }

    @Override
    public boolean isBrightnessAuto() {
        return ChromecastService.getInstance(activity).isConnected();
    }

    @Override
    public float getBrightness() {
        // Reads the window's brightness override. When no override is set, 0.6 is used as the base
        // that gestures add to.
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (Float.compare(brightness, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)==0)
            brightness = 0.6f;

        return brightness;
    }

    static final class ScreenConfig {

        DisplayMetrics metrics;
        int xRange;
        int yRange;
        int orientation;

        ScreenConfig(DisplayMetrics metrics, int xRange, int yRange, int orientation) {
            this.metrics = metrics;
            this.xRange = xRange;
            this.yRange = yRange;
            this.orientation = orientation;
        }

        @Override
        public String toString() {
            return "ScreenConfig{" +
                    "metrics=" + metrics +
                    ", xRange=" + xRange +
                    ", yRange=" + yRange +
                    ", orientation=" + orientation +
                    '}';
        }
    }

    /**
     * Later touch events use the new config, while a drag already in progress keeps its stored
     * start point in raw pixels.
     */
    public void setScreenConfig(ScreenConfig screenConfig) {
        this.screenConfig = screenConfig;
    }
}
