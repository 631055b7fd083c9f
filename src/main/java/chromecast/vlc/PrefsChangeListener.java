/*
 * Shared-preferences listener that passes every changed key to VlcHolder.recreateOnKeyChange,
 * which rebuilds LibVLC only for keys that are VLC option keys.
 */
package chromecast.vlc;

import android.content.SharedPreferences;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final PrefsChangeListener INSTANCE = new PrefsChangeListener();

    private PrefsChangeListener() {
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        VlcHolder.recreateOnKeyChange(str);
    }
}
