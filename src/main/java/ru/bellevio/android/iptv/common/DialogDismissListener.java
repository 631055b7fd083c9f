/*
 * Dialog button listener that forwards any press to PlaylistDialogFragment.onConfirm for its
 * owning fragment, without checking which button was pressed.
 */
package ru.bellevio.android.iptv.common;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final PlaylistDialogFragment owner;

    public DialogDismissListener(PlaylistDialogFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlaylistDialogFragment.onConfirm(owner);
    }
}
