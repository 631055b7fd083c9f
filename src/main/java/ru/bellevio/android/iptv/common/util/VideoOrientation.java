/*
 * Maps orientation codes 1, 2 and 3 to preference strings and back. The reverse lookup scans the
 * codes from ActionCodes.values(3) and returns 0 when no key matches.
 */
package ru.bellevio.android.iptv.common.util;

import app.action.ActionCodes;

public final class VideoOrientation {

    public static int fromPreferenceValue(String value) {
        final int[] modes = ActionCodes.values(3);
        for (int mode : modes) {
            if (toPreferenceKey(mode).equals(value)) {
                return mode;
            }
        }
        return 0;
    }

    public static final String getPreferenceKey(int orientation) {
        return toPreferenceKey(orientation);
    }

    public static String toPreferenceKey(int orientation) {
        switch (orientation) {
            case 1: return "video_screen_orientation_landscape";
            case 2: return "video_screen_orientation_auto";
            case 3:
                return "video_screen_orientation_system";
        }
        // Any code other than 1 to 3 throws, so only these three may be passed.
        throw new NullPointerException();
    }
}
