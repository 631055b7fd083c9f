/*
 * Preference screen loaded from the settings XML, with the ad consent entry removed when the
 * request location is known to be outside the EEA. An unknown location keeps the entry.
 */
package ru.bellevio.android.iptv;

import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.google.ads.consent.ConsentInformation;
import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.IptvPreferenceActivity;

public class SettingsActivity extends IptvPreferenceActivity {

    @Override
    protected final void initPreferences() {
        addPreferencesFromResource(R.xml.settings);

        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Outside the EEA, the ad preference entry is removed from the screen.
        if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
            final PreferenceGroup preferenceScreen = getPreferenceScreen();
            final Preference consentPreference = preferenceScreen.findPreference(
                    getString(R.string.ad_preferences_key));
            // The null check lets the settings XML omit the entry without causing a crash.
            if (consentPreference != null) {
                preferenceScreen.removePreference(consentPreference);
            }
        }
    }
}
