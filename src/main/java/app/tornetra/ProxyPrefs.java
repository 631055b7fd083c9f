/*
 * Reads and writes the selected proxy in the default shared preferences under four keys, and
 * saving makes ProxyServer apply the new settings.
 */
package app.tornetra;

import android.content.Context;
import android.preference.PreferenceManager;

import app.proxy.ProxyServer;

public final class ProxyPrefs {

    public static long getProxyId(Context context) {
        // 0 means no proxy has been stored, and ProxyAdapter then shows the first row as checked.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("proxy_id", 0);
    }

    public static void saveProxy(Context context, long id, String host, int port, int type) {
        // All four values go into one edit so they change together. apply writes to disk in the
        // background, but later reads see the new values at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putLong("proxy_id", id).
                putString("proxy_ip_address", host).
                putInt("proxy_port", port).
                putInt("proxy_type", type).
                apply();
        // A proxy on this device is served by the app's own proxy.
        ProxyServer.applySettings(context);
    }
}
