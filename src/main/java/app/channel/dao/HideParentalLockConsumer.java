/*
 * Saves each accepted Boolean into the hide_parental_lock_channels shared preference.
 */
package app.channel.dao;

import android.content.SharedPreferences;

import androidx.core.util.Consumer;

public final class HideParentalLockConsumer implements Consumer {

    public final SharedPreferences prefs;

    public HideParentalLockConsumer(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void accept(Object o) {
        // apply writes to disk asynchronously; a null value fails when it is unboxed for
        // putBoolean.
        this.prefs.edit()
                .putBoolean("hide_parental_lock_channels", (Boolean) o)
                .apply();
    }
}
