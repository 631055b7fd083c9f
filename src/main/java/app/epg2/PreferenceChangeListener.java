/*
 * Forwards each shared-preference change, together with the owning EpgDataManager, to that class's
 * static onPreferenceChanged handler.
 */
package app.epg2;

import android.content.SharedPreferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final EpgDataManager owner;

    public PreferenceChangeListener(EpgDataManager epgDataManager) {
        owner = epgDataManager;

    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        EpgDataManager.onPreferenceChanged(owner, preferences, key);
    }
}
