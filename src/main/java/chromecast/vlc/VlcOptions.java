package chromecast.vlc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The options the shared LibVLC is built with. Some come from the player preferences; a change of
 * one of those keys makes VlcHolder build a new LibVLC.
 */
final class VlcOptions {
    static final String KEY_NETWORK_CACHING = "network_caching";
    private static final String DEFAULT_NETWORK_CACHING = "1500";

    private VlcOptions() {
    }

    static Set<String> preferenceKeys() {
        return new HashSet<>(Arrays.asList(KEY_NETWORK_CACHING));
    }

    static ArrayList<String> build(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<String> options = new ArrayList<>();
        options.add("--http-reconnect");
        options.add("--network-caching=" + prefs.getString(KEY_NETWORK_CACHING, DEFAULT_NETWORK_CACHING));
        return options;
    }
}
