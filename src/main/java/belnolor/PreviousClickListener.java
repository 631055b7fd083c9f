/*
 * Sends every click, whatever view it comes from, to PlayerControls.onPreviousClicked.
 */
package belnolor;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {
    final PlayerControls controls;

    PreviousClickListener(final PlayerControls controls) {
        this.controls = controls;
    }

    @Override
    public final void onClick(final View view) {
        this.controls.onPreviousClicked();
    }
}
