/*
 * Stateless singleton preference click handler that shows the dialog built by
 * AccessControlDialog.create2 for the clicked preference's context, passing
 * PinCodeHelper.EMPTY_LISTENER and true.
 */
package ru.bellevio.android.iptv.common.parent;

import android.preference.Preference;

import parentcontrol.AccessControlDialog;

public final class PinProtectedClickListener implements Preference.OnPreferenceClickListener {

    public static final PinProtectedClickListener INSTANCE = new PinProtectedClickListener();

    private PinProtectedClickListener() {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AccessControlDialog.create2(PinCodeHelper.EMPTY_LISTENER, preference.getContext(),
                true).show();
        // Returning true marks the click as handled, so the preference does not go on to its
        // default click handling.
        return true;
    }
}
