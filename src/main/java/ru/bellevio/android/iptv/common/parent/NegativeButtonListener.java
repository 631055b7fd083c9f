/*
 * Routes a click on the PIN dialog's Cancel button to PinCodeDialog.onNegativeClicked, which
 * reports a cancel to the listener; the button index is unused.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.DialogInterface;

public final class NegativeButtonListener
        implements DialogInterface.OnClickListener {

    public final PinCodeDialog dialog;

    public NegativeButtonListener(PinCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        PinCodeDialog.onNegativeClicked(dialog);
    }
}
