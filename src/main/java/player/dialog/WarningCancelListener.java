/*
 * Handles the cancel button of PerformanceWarningDialog. For the mode with ordinal 0 it resumes
 * playback through PlaybackService, if one is available, and then finishes the VideoActivity.
 * Other modes do nothing.
 */
package player.dialog;

import android.content.DialogInterface;

import app.action.ActionCodes;

import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.VideoActivity;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;

final class WarningCancelListener implements DialogInterface.OnClickListener {

    final PerformanceWarningDialog settings;

    final VideoActivity activity;

    WarningCancelListener(PerformanceWarningDialog vds,
            VideoActivity activity) {
        this.settings = vds;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ActionCodes.ordinal(
                PerformanceWarningDialog.getWarningMode(this.settings)) == 0) {
            // getService can return null, in which case resuming is skipped but the activity is
            // still finished.
            PlaybackService service = PlaybackServiceConnector.getService();
            if (service != null) {
                service.resumePlayback();
            }
            this.activity.finish();
        }
    }
}
