/*
 * Reports Wi-Fi connectivity through the WifiManager obtained at construction.
 */
package ru.bellevio.android.iptv.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class WifiHelper {

    private final WifiManager wifiManager;

    public WifiHelper(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public boolean isConnected() {
        if (!wifiManager.isWifiEnabled()) {
            return false;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Enabled Wi-Fi alone is not enough: a connection counts only when connection info exists
        // and carries a nonzero IPv4 address, since 0 means none is assigned.
        return wifiInfo != null && wifiInfo.getIpAddress() != 0;
    }
}
