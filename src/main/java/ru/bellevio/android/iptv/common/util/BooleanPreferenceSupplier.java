/*
 * Reads one fixed boolean preference, the playlist-settings lock, from the given SharedPreferences
 * on each get, returning false when the key is absent.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.SharedPreferences;

import androidx.core.util.Supplier;

public final class BooleanPreferenceSupplier implements Supplier<Boolean> {
    public BooleanPreferenceSupplier(
            SharedPreferences preferences
    ) {
        this.preferences = preferences;
    }

    public final SharedPreferences preferences;
    public final String key = "access_control_lock_playlist_settings";
    public final boolean defaultValue = false;

    @Override
    public Boolean get() {
        // The value is read again on every call, so later preference changes show up without
        // building a new supplier.
        return preferences.getBoolean(key, defaultValue);
    }
}
