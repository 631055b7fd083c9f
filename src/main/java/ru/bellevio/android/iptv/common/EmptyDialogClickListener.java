/*
 * Stateless no-op dialog click listener. The private constructor leaves the static INSTANCE as the
 * only object, and any dialog can reuse it.
 */
package ru.bellevio.android.iptv.common;

import android.content.DialogInterface;

// Lambda, not maintain reference to context owner.
public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    private EmptyDialogClickListener() {}

    public static final EmptyDialogClickListener INSTANCE = new EmptyDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
