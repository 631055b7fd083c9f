/*
 * Dispatches a dialog's show event by kind. Kind 0 sets up PlaylistDialogFragment's OK button with
 * target as its AlertDialog. Any other kind sets up ProxyEditDialog's positive button with target
 * as a Bundle.
 */
package ru.bellevio.android.iptv.common;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.tornetra.ProxyEditDialog;

// Runs the show callback of the dialog fragment selected by kind.
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final int kind;
    public final DialogFragment fragment;
    public final Object target;

    public DialogShowListener(DialogFragment fragment, Object target, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // This runs only once the dialog is shown, which is when AlertDialog's buttons can be
        // fetched. fragment and target must match the casts for their kind, or a
        // ClassCastException is thrown.
        switch (kind) {
            case 0: PlaylistDialogFragment.setupOkButton((PlaylistDialogFragment) fragment, (AlertDialog) target); break;
            default: ProxyEditDialog.setupPositiveButton((ProxyEditDialog) fragment, (Bundle) target); break;
        }
    }
}
