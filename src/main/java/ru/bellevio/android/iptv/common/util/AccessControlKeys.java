/*
 * Collects the preference keys for the access-control switches in one array, so callers can go
 * over every such key in a single loop.
 */
package ru.bellevio.android.iptv.common.util;

public final class AccessControlKeys {
    public static final String[] keys = {
            "access_control_hide_playlist_url",
            "access_control_lock_playlist_settings",
            "access_control_lock_udp_proxies_settings",
            "access_control_lock_epg_settings",
            "access__control_lock_import_export"
    };
}
