/*
 * Sets the brightness of one Activity's window through its layout parameters, leaving the
 * system-wide setting unchanged.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public final class BrightnessUtils {

    public static void setScreenBrightness(final @NonNull Activity activity, float brightness) {
        // Values below 0.01, including 0 and negatives, become 0.01, so the window never goes
        // fully dark or falls back to the system level.
        if (brightness < 0.01f) {
            brightness = 0.01f;
        }

        final Window window = activity.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

}
