package ru.bellevio.android.iptv.common.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class PlayerUtils {

    /**
     * True if picture in picture (PIP) mode supported.
     * @param context context
     * @return True if supported.
     */
    public static boolean isPictureInPictureSupported(Context context) {
        // The picture-in-picture feature flag is checked only on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = context.getPackageManager();
            if (pm != null && pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                return true;
            }
        }

        // From API 24, a TV counts as supporting PIP even without the feature flag. Below 24, PIP
        // is never reported as supported.
        if (Build.VERSION.SDK_INT >= 24) {
            return isTelevision(context);
        }

        return false;
    }

    /**
     * True if we run on TV.
     * @param context current context
     * @return True if we run on TV, false otherwise.
     */
    public static boolean isTelevision(@NonNull Context context) {
        UiModeManager modeManager = (UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE);
        // Reflects the current UI mode type, not a fixed hardware feature.
        return modeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * True on tablets: the smallest screen width is at least 600 dp.
     */
    public static boolean isTablet(@NonNull Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Ads are not shown on TV devices.
     */
    public static boolean shouldSkipAds(@NonNull Context context) {
        return isTelevision(context);
    }

    /**
     * Casting needs Google Play services on the device.
     */
    public static boolean isCastUnsupported(@NonNull Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS;
    }

    /**
     * The fast scroller is a touch control, so it is off on TV and in the TV interfaces.
     */
    public static boolean isFastScrollDisabled(@NonNull Context context) {
        return Preferences.getInstance(context).isTvOrLeanback();
    }

    /**
     * Playback stops when the player leaves the screen, unless background play is set to audio
     * only (mode 3).
     */
    public static boolean shouldStopPlayback(@NonNull Context context) {
        return Preferences.getInstance(context).getBackgroundPlayType() != 3;
    }
}
