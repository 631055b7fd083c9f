/*
 * Once the dialog appears, hands it to EpgSourceDialogFragment.focusOkButton so focus can move
 * down from the URL field to the OK button.
 */
package app.epg;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final EpgSourceDialogFragment presenter;
    public final AlertDialog dialog;

    public DialogShowListener(EpgSourceDialogFragment presenter, AlertDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        EpgSourceDialogFragment.focusOkButton(this.presenter, this.dialog);
    }
}
