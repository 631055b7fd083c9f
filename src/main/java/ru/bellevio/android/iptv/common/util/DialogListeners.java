/*
 * Holds a shared click listener that does nothing, for dialog buttons that need a listener but no
 * action.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.DialogInterface;

public final class DialogListeners {

    public static DialogInterface.OnClickListener EMPTY_CLICK_LISTENER = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };
}
