/*
 * Relays the three CastSeekBar callbacks to PlayerControls. Progress and the fromUser flag are
 * passed on when the value changes, and the bar itself is passed when a touch ends.
 */
package belnolor;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

import util.ResourceUtils;

final class SeekBarListener extends ResourceUtils {
    final PlayerControls controls;
    SeekBarListener(final PlayerControls controls) {
        this.controls = controls;
    }

    @Override
    public final void onProgressChanged(final CastSeekBar seekBar, final int progress, final boolean fromUser) {
        this.controls.onSeekBarProgressChanged(progress, fromUser);
    }

    @Override
    public final void onStartTrackingTouch(final CastSeekBar seekBar) {
        this.controls.onSeekBarStartTrackingTouch();
    }

    @Override
    public final void onStopTrackingTouch(final CastSeekBar seekBar) {
        // Only this callback hands the seek bar over, so PlayerControls can read its final
        // position.
        this.controls.onSeekBarStopTrackingTouch(seekBar);
    }
}
