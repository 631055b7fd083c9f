/*
 * PIN dialog for access control whose stored PIN comes from AccessControlPinLock. create2 always
 * sets TEXT_PASSWORD and adds INIT_PIN_CODE when initPin is true, then attaches the listener,
 * context and flags through PinCodeDialog.attachArguments.
 */
package parentcontrol;

import android.content.Context;

import java.util.EnumSet;

import ru.bellevio.android.iptv.common.parent.PinCodeDialog;
import ru.bellevio.android.iptv.common.parent.PinCodeHelper;
import ru.bellevio.android.iptv.common.util.TimedPreference;

public class AccessControlDialog extends PinCodeDialog {
    public static PinCodeDialog create2(PinCodeHelper.PinCodeDialogListener pinCodeDialogListener, Context context, boolean initPin) {
        EnumSet<PinCodeDialog.PinDialogFlag> noneOf = initPin ? EnumSet.of(PinCodeDialog.PinDialogFlag.INIT_PIN_CODE, PinCodeDialog.PinDialogFlag.TEXT_PASSWORD) : EnumSet.of(PinCodeDialog.PinDialogFlag.TEXT_PASSWORD);
        AccessControlDialog accessControlDialog = new AccessControlDialog();
        PinCodeDialog.attachArguments(pinCodeDialogListener, context, accessControlDialog, noneOf);
        return accessControlDialog;
    }

    /**
     * Each call builds a new AccessControlPinLock from the dialog's current context.
     */
    @Override // PinCodeDialog
    protected final TimedPreference getPinStore() {
        return AccessControlPinLock.create(getContext());
    }
}
