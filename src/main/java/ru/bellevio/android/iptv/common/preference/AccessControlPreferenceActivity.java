/*
 * Hosts the access-control settings screen and keeps two of its entries in step with whether an
 * access-control PIN is stored. Setup inflates the screen and then refreshes the change-PIN title
 * and the reset entry's enabled state. A shared-preferences listener, registered in onCreate and
 * removed in onDestroy, repeats that refresh whenever access_control_pin_code changes.
 * resetAccessControl clears the stored PIN and category keys, then rebuilds the screen through the
 * same setup path.
 */
package ru.bellevio.android.iptv.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.secuoia.player.R;

import parentcontrol.AccessControlPinLock;
import parentcontrol.ResetPasswordClickListener;

import ru.bellevio.android.iptv.common.AppCompatPreferenceActivity;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.parent.PinProtectedClickListener;
import ru.bellevio.android.iptv.common.util.AccessControlKeys;

/**
 * Activity with access control preferences.
 */
public class AccessControlPreferenceActivity extends AppCompatPreferenceActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.access_control_title);

        initPreferences();

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        preferences.unregisterOnSharedPreferenceChangeListener(this);

        super.onDestroy();
    }

    private void initPreferences() {
        ((IptvApplication) getApplication()).initFeatures();
        addPreferencesFromResource(R.xml.access_control_settings);

        // Both update calls look entries up on the screen just inflated, so they must run after
        // addPreferencesFromResource.
        updateChangePinTitle();
        updateResetPinState();
    }

    public static void resetAccessControl(AccessControlPreferenceActivity activity) {
        // Passes null as the new lock value before the per-category keys are dropped.
        AccessControlPinLock.create(activity.getApplicationContext()).saveValue(activity.getApplicationContext(), null);

        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        String[] categories = AccessControlKeys.keys;
        // Removes only the first five entries of AccessControlKeys.keys; the array must hold at
        // least five, or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 5; i++) {
            preferences.remove(categories[i]);
        }
        preferences.apply();

        // addPreferencesFromResource merges into an existing screen, so clearing it first keeps
        // the rebuild from duplicating the entries.
        activity.setPreferenceScreen(null);
        activity.initPreferences();
    }

    private void updateChangePinTitle() {
        // findPreference returns null if the inflated XML lacks this key, and the next line would
        // then throw.
        Preference changePinPreference = this.getPreferenceScreen().findPreference("access_control_change_pin");

        Context context = changePinPreference.getContext();
        // The title reads as change password when a PIN exists and as set password otherwise.
        changePinPreference.setTitle(context.getString(AccessControlPinLock.create(context).hasValue() ? R.string.preference_change_password : R.string.set_password_title));

        changePinPreference.setOnPreferenceClickListener(PinProtectedClickListener.INSTANCE);
    }

    private void updateResetPinState() {
        Preference resetPinPreference = this.getPreferenceScreen().findPreference("access_control_reset_parental_control_pin_code");

        resetPinPreference.setEnabled(AccessControlPinLock.create(this).hasValue());
        resetPinPreference.setOnPreferenceClickListener(new ResetPasswordClickListener(this));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("access_control_pin_code".equals(key)) {
            updateChangePinTitle();
            updateResetPinState();
        }
    }

}
