/*
 * Shared base for the parental-control helpers. It keeps a data-source target and a context, and
 * applyToggle decides whether a change of the timed lock needs a PIN set-up, a PIN prompt, or can
 * go straight to the listener.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.Context;

import ru.bellevio.android.iptv.common.DataSourceProvider;
import ru.bellevio.android.iptv.common.util.TimedPreference;

public class ParentalControlBase<T extends DataSourceProvider> {

    protected final T target;
    protected final Context context;

    public final void applyToggle(TimedPreference timedPreference, boolean enabled, PinCodeHelper.PinCodeDialogListener listener) {

        if (timedPreference.hasValue()) {

            // Nothing to do when isExpired() already equals the requested value. Example:
            // enabled=true and not expired means onAccepted runs at once, with no dialog;
            // enabled=false while expired means the PIN must be entered first.
            if (timedPreference.isExpired() == enabled)
                return;

            if (timedPreference.isExpired()) {

                target.getRepository().showDialog(ViewPinCodeDialog.createDialog(listener, context, false));

            } else {

                listener.onAccepted(target, context);
            }

        } else {

            // With no stored PIN, the set-up dialog asks for a new PIN before anything is applied.
            target.getRepository().showDialog(ViewPinCodeDialog.createDialog(listener, context, true));
        }
    }

    public ParentalControlBase(T target, Context context) {
        this.target = target;
        this.context = context;
    }
}
