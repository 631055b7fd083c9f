/*
 * Entry activity with no UI of its own. When the application is a PlayerApplication and the
 * "eula_accepted" preference is false, it shows the agreement dialog and stays open behind it.
 * Otherwise it finishes and hands its intent to PlaylistLauncher.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import app.dialog.EulaDialogFragment;

import java.util.Objects;

import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.util.PlaylistLauncher;

public class LauncherActivity extends IptvBaseActivity {

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int defaultValue = IptvApplication.DEFAULT_VALUE;
        IptvApplication application = (IptvApplication) getApplication();
        Objects.requireNonNull(application);
        if (application instanceof PlayerApplication) {
            int dialogDefaultValue = EulaDialogFragment.DEFAULT_CODE;
            // Until the agreement is accepted it is shown first; its Confirm goes on with the intent.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("eula_accepted", false)) {
                // After recreation the FragmentManager restores the dialog itself, so it is added
                // only on a fresh start to avoid a duplicate.
                if (savedInstanceState == null) {
                    new EulaDialogFragment().show(getSupportFragmentManager(), "eula");
                }
                // Returning keeps the activity alive as the dialog's host.
                return;
            }
        }

        // Finishing first means nothing from this activity stays on screen when the launched one
        // appears.
        finish();

        new PlaylistLauncher(this).handleIntent(this, getIntent());
    }
}
