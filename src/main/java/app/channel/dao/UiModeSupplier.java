/*
 * Supplies the current UI mode on every get call by reading the ui_mode preference and converting
 * it with Preferences.UiMode.fromValue. When the key is unset, the default is tv on a television
 * device and mobile otherwise.
 */
package app.channel.dao;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.core.util.Supplier;

import ru.bellevio.android.iptv.common.util.PlayerUtils;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class UiModeSupplier implements Supplier {
    public final SharedPreferences preferences;
    public final Application application;
    @Override
    public final Object get() {
        return Preferences.UiMode.fromValue(this.preferences.getString("ui_mode", PlayerUtils.isTelevision(this.application) ? "tv" : "mobile"));
    }

    public UiModeSupplier(final SharedPreferences preferences, final Application application) {
        super();
        this.preferences = preferences;
        this.application = application;
    }
}
