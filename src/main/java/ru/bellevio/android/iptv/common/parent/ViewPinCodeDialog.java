/*
 * PIN dialog that checks and stores the PIN through the view lock-time settings; createDialog
 * chooses set-up mode when newPinCode is true and otherwise asks for the existing PIN.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.Context;

import java.util.EnumSet;

import ru.bellevio.android.iptv.common.util.TimedPreference;

public class ViewPinCodeDialog extends PinCodeDialog {

    @Override
    protected TimedPreference getPinStore() {
        // Built on getContext(), so the override context from attachArguments is used when
        // present.
        return new ViewLockTimeSettings(getContext());
    }

    public static PinCodeDialog createDialog(PinCodeHelper.PinCodeDialogListener listener, Context context, boolean newPinCode) {

        // Example: newPinCode true gives flags {INIT_PIN_CODE}, which attachArguments packs as 1;
        // false gives an empty set, packed as 0.
        EnumSet<PinDialogFlag> flags = newPinCode ?
                EnumSet.of(PinDialogFlag.INIT_PIN_CODE) : EnumSet.noneOf(PinDialogFlag.class);

        return PinCodeDialog.attachArguments(listener, context, new ViewPinCodeDialog(), flags);
    }
}
