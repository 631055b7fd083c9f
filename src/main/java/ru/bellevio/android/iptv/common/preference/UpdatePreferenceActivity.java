/*
 * Shows the update settings screen with one update entry, whose click either starts a forced
 * update check or installs an already downloaded package. While a check runs, a progress row is
 * added to the update_progress category and an UpdateInstallCallback is registered with
 * UpdateInstaller. onNoUpdateClicked removes the row and retitles the entry, and onDestroy
 * unregisters the callback. Titles switch to a new-version form with the package's version name
 * whenever UpdateService reports a downloaded file.
 */
package ru.bellevio.android.iptv.common.preference;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import androidx.annotation.StringRes;

import com.secuoia.player.R;

import parentcontrol.UpdateClickListener;
import parentcontrol.UpdateInstallCallback;

import java.util.Objects;

import ru.bellevio.android.iptv.common.AppCompatPreferenceActivity;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.updates.ProgressPreference;
import ru.bellevio.android.iptv.common.updates.UpdateInstaller;
import ru.bellevio.android.iptv.common.updates.UpdateService;
import ru.bellevio.android.iptv.common.util.ToastUtils;

/**
 * Activity for checking update
 */
public class UpdatePreferenceActivity extends AppCompatPreferenceActivity {

    private UpdateInstallCallback updateTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.preference_update);

        addPreferencesFromResource(R.xml.update_settings);

        Preference preference = this.getPreferenceScreen().findPreference("update");
        // The entry is optional in the XML; without it the screen has no click handling.
        if (preference != null) {
            setUpdateTitle(preference, R.string.preference_update_title);
            preference.setOnPreferenceClickListener(new UpdateClickListener(this, preference));
        }
    }

    @Override
    protected void onDestroy() {
        if (updateTask != null) {
            // The callback holds this activity, so leaving it registered would keep it past the
            // screen's end.
            UpdateInstaller.removeListener(updateTask);
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK for request 342 is reported as an install failure, a
        // user cancel included.
        if (requestCode == 342 &&
                resultCode != RESULT_OK) {
            ToastUtils.showToast(this, R.string.cannot_install);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void startUpdate(UpdatePreferenceActivity activity, Preference preference) {
        Objects.requireNonNull(activity);

        // A missing update file means nothing is downloaded yet, so a check is started; otherwise
        // the stored file goes to the installer.
        if (UpdateService.getUpdateFile(activity) == null) {

            ((IptvApplication) activity.getApplication()).initServices();
            // the check asked for here runs now, whenever the last scheduled one ran
            activity.startService(new Intent(activity, UpdateService.class).putExtra("force", true));

            activity.setProgressVisible(true);
            // The callback is also kept in updateTask so onDestroy can remove it.
            UpdateInstaller.addListener(activity.updateTask = new UpdateInstallCallback(activity, preference));

        } else {
            UpdateInstaller.installUpdate(activity);
        }
    }

    public static void onNoUpdateClicked(UpdatePreferenceActivity activity, Preference preference) {
        activity.setProgressVisible(false);
        activity.setUpdateTitle(preference, R.string.preference_update_no_update_title);
    }

    private void setProgressVisible(boolean visible) {
        Preference preference = getPreferenceScreen().findPreference("update");

        // This branch needs the update entry to exist, since it uses the entry without the null
        // check that onCreate makes.
        if (visible) {
            ((PreferenceCategory) findPreference("update_progress")).addPreference(new ProgressPreference(this));

            preference.setTitle(R.string.preference_update_progress);
            preference.setSummary(null);

        } else {
            ((PreferenceCategory) findPreference("update_progress")).removeAll();
        }
    }

    private void setUpdateTitle(Preference preference, @StringRes int defaultId) {
        if (UpdateService.getUpdateFile(this) == null) {
            preference.setTitle(defaultId);
        } else {
            preference.setTitle(R.string.preference_update_title_new_version);
            PackageInfo newVersion = UpdateService.getDownloadedPackageInfo(this);
            // Falls back to the text unknown when the downloaded package's info cannot be read.
            preference.setSummary(getString(R.string.preference_update_summary, newVersion != null ? newVersion.versionName : "unknown"));
        }
    }
}
