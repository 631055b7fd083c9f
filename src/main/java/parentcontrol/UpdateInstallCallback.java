/*
 * FileReceiver that, once a file is downloaded, calls UpdatePreferenceActivity.onNoUpdateClicked
 * with the activity and preference captured at construction.
 */
package parentcontrol;

import android.preference.Preference;

import java.io.File;

import ru.bellevio.android.iptv.common.preference.UpdatePreferenceActivity;
import update.FileReceiver;

public final class UpdateInstallCallback implements FileReceiver {
    public final UpdatePreferenceActivity activity;
    public final Preference preference;

    public UpdateInstallCallback(UpdatePreferenceActivity updatePreferenceActivity, Preference preference2) {
        this.activity = updatePreferenceActivity;
        this.preference = preference2;
    }

    /**
     * The downloaded file is not passed on; only the stored activity and preference are used.
     */
    @Override
    public final void onDownloaded(File file) {
        UpdatePreferenceActivity.onNoUpdateClicked(this.activity, this.preference);
    }
}
