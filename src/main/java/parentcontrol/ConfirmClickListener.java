/*
 * Positive-button handler shared by two kinds of dialog, choosing its action by kind. Kind 0
 * resets access control on an AccessControlPreferenceActivity target; any other kind confirms a
 * FileSelectedEvent target.
 */
package parentcontrol;

import android.content.DialogInterface;

import ru.bellevio.android.iptv.common.preference.AccessControlPreferenceActivity;
import update.FileSelectedEvent;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Must match kind, since the casts in onClick throw ClassCastException otherwise.
     */
    public final Object target;

    public ConfirmClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                AccessControlPreferenceActivity.resetAccessControl((AccessControlPreferenceActivity) this.target);
                return;
            default:
                FileSelectedEvent.onConfirmed((FileSelectedEvent) this.target);
                return;
        }
    }
}
