/*
 * Forwards a cancel of the PIN dialog (back key or touch outside) to
 * PinCodeDialog.onCancelClicked, which reports it to the dialog's listener; the DialogInterface
 * argument is ignored.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.DialogInterface;

public final class CancelDismissListener
        implements DialogInterface.OnCancelListener {

    public final PinCodeDialog dialog;

    public CancelDismissListener(PinCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PinCodeDialog.onCancelClicked(this.dialog);
    }
}
