/*
 * Sends every click, whatever view it comes from, to PlayerControls.onNextClicked.
 */
package belnolor;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final PlayerControls controls;

    NextClickListener(final PlayerControls controls) {
        this.controls = controls;
    }

    @Override
    public final void onClick(final View view) {
        this.controls.onNextClicked();
    }
}
