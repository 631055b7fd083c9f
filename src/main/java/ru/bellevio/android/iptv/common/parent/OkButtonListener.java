package ru.bellevio.android.iptv.common.parent;

import android.content.DialogInterface;

public final class OkButtonListener
        implements DialogInterface.OnClickListener {

    /**
     * Holds no state, so one shared instance serves every PinCodeDialog.
     */
    public static final OkButtonListener INSTANCE = new OkButtonListener();

    private OkButtonListener() {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // The positive button gets its real click handler once the dialog is shown
        int flags = PinCodeDialog.DEFAULT_FLAGS;
    }
}
