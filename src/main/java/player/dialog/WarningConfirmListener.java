/*
 * Handles the OK button of PerformanceWarningDialog by turning cast transcoding off in Preferences
 * for the mode with ordinal 0. Other modes change nothing, and so does a fragment that has lost
 * its context by the time the click arrives.
 */
package player.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.action.ActionCodes;

import ru.bellevio.android.iptv.common.util.Preferences;

final class WarningConfirmListener implements DialogInterface.OnClickListener {

    final PerformanceWarningDialog settings;

    WarningConfirmListener(PerformanceWarningDialog vds) {
        this.settings = vds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ActionCodes.ordinal(
                PerformanceWarningDialog.getWarningMode(this.settings)) == 0) {
            Context ctx = this.settings.getContext();
            if (ctx != null) {
                Preferences.getInstance(ctx).setCastTranscodingEnabled(false);
            }
        }
    }
}
