package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True when the device has the leanback (TV) user interface.
     */
    public static boolean supportsLeanback(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }
}
