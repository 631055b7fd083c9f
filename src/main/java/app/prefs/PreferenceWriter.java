/*
 * Writes each value it is handed to one Boolean preference under the stored key.
 */
package app.prefs;

import android.content.SharedPreferences;

import androidx.core.util.Consumer;

/**
 * Stores each Boolean it receives under one preference key.
 */
public final class PreferenceWriter implements Consumer {
    public final SharedPreferences preferences;
    public final String key;
    public final int mode;

    public PreferenceWriter(SharedPreferences preferences, String key, int mode) {
        this.preferences = preferences;
        this.key = key;
        this.mode = mode;
    }

    @Override
    public void accept(Object value) {
        // apply() updates the in-memory preferences at once and saves to disk in the background; a
        // non-Boolean value fails the cast, and null fails unboxing.
        preferences.edit().putBoolean(key, (Boolean) value).apply();
    }
}
