/*
 * Handles the never-ask button of PerformanceWarningDialog by turning cast transcoding on in
 * Preferences for the mode with ordinal 0. Other modes change nothing, and so does a fragment that
 * has lost its context by the time the click arrives.
 */
package player.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.action.ActionCodes;

import ru.bellevio.android.iptv.common.util.Preferences;

final class WarningNeverAskListener implements DialogInterface.OnClickListener {

    final PerformanceWarningDialog settings;

    WarningNeverAskListener(PerformanceWarningDialog vds) {
        this.settings = vds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ActionCodes.ordinal(
                PerformanceWarningDialog.getWarningMode(this.settings)) == 0) {
            Context ctx = this.settings.getContext();
            if (ctx != null) {
                Preferences.getInstance(ctx).setCastTranscodingEnabled(true);
            }
        }
    }
}
