/*
 * Shared dialog click listener whose onClick, for any button, only reads a PlaylistNameDialog
 * constant and changes no state.
 */
package app.playlist;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int defaultValue = PlaylistNameDialog.DEFAULT_VALUE;
    }
}
