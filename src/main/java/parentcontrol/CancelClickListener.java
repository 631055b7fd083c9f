/*
 * Stateless shared click handler that cancels the dialog it is attached to.
 */
package parentcontrol;

import android.content.DialogInterface;

import ru.bellevio.android.iptv.common.preference.AccessControlPreferenceActivity;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    private CancelClickListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // Reading this static field loads and initializes AccessControlPreferenceActivity if that
        // has not yet happened.
        int state = AccessControlPreferenceActivity.state;
        dialogInterface.cancel();
    }
}
