/*
 * Stateless singleton preference click handler that shows the dialog from
 * EditPinCodeDialog.createDialog for the clicked preference's context, passing
 * PinCodeHelper.EMPTY_LISTENER and true.
 */
package ru.bellevio.android.iptv.common.parent;

import android.preference.Preference;

public final class PinProtectedPreferenceListener implements Preference.OnPreferenceClickListener {

    public static final PinProtectedPreferenceListener INSTANCE = new PinProtectedPreferenceListener();

    private PinProtectedPreferenceListener() {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        EditPinCodeDialog.createDialog(PinCodeHelper.EMPTY_LISTENER,
                        preference.getContext(), true)
                .show();
        // Returning true marks the click as handled, so the preference does not go on to its
        // default click handling.
        return true;
    }
}
