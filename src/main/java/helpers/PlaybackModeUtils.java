/*
 * Converts playback mode codes 1, 2 and 3 to their names and back, and passes a message into a
 * call chain on r4_2.
 */
package helpers;

import com.google.android.gms.measurement.internal.r4_2;

import app.action.ActionCodes;

public final class PlaybackModeUtils {
    //region Public methods
    public static int parseMode(String name) {
        // Codes from ActionCodes.values(3) are tried in order. A null or unknown name matches none
        // and returns 1, whose name is "disabled".
        for (int mode : ActionCodes.values(3)) {
            if (modeName(mode).equals(name)) {
                return mode;
            }
        }
        return 1;
    }

    public static void logMessage(r4_2 measurement, String message) {
        measurement.d().r().a(message);
    }

    public static String modeName(int mode) {
        if (mode == 1) {
            return "disabled";
        }
        if (mode == 2) {
            return "picture_in_picture";
        }
        if (mode == 3) {
            return "audio_only";
        }
        // Codes other than 1, 2 and 3 end here, and throw null raises a NullPointerException.
        throw null;
    }

    //endregion
}
