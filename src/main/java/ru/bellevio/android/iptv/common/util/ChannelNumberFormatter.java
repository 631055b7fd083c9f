/*
 * Builds channel labels, putting the locale-formatted channel number in front of the name when the
 * show-channel-numbers preference is on.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;

import java.text.NumberFormat;

import app.playback2.PlaybackRequest;

public final class ChannelNumberFormatter {
    private static NumberFormat format;

    public static String formatNumbered(final int number, final String name) {
        StringBuilder result = new StringBuilder();
        // The NumberFormat is made once, on first use, and then reused. For example, 1234 and
        // "News" give "1,234. News" in an English locale.
        if (format == null) {
            format = NumberFormat.getInstance();
        }
        return result.append(format.format(number)).append(". ").append(name).toString();
    }

    public static String formatChannelName(Context context, PlaybackRequest info) {
        return Preferences.getInstance(context).isShowChannelNumbers() ?
                formatNumbered(info.getNumber(), info.getName()) :
                info.getName();
    }
}
