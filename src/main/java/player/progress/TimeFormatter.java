/*
 * Formats millisecond durations as clock text with an optional leading sign, and elapsed time
 * since a start instant. Each instance reuses one Formatter backed by one StringBuilder.
 */
package player.progress;

import java.util.Formatter;
import java.util.Locale;

public final class TimeFormatter {
    private final StringBuilder builder = new StringBuilder();
    private final Formatter formatter = new Formatter(builder, Locale.getDefault());

    public String formatTime(long milliseconds, boolean addSign) {
        boolean negative;
        if (negative = milliseconds < 0)
            milliseconds = -milliseconds;

        // Example: 3725000 ms is 3725 s, which gives 1:02:05; 65000 ms gives 01:05, with no hours
        // part.
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) (milliseconds / 1000) / 60 % 60;
        int hours = (int) (milliseconds / 1000) / 3600;

        // The builder is cleared first because Formatter appends to it.
        builder.setLength(0);
        String result = hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,
                seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();

        if (negative)
            result = "-" + result;
        else if (addSign)
            result = "+" + result;

        return result;
    }

    public String formatRelative(long now, long start) {
        // A start of 0, or a start later than now, shows 00:00.
        if (start != 0 && now >= start)
            return formatTime(now - start, false);

        builder.setLength(0);
        return formatter.format("%02d:%02d", 0, 0).toString();
    }
}
