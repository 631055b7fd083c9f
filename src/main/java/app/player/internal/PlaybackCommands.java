/*
 * Converts between the command codes 1 to 5 and the names PLAY, PAUSE, STOP, PREV and NEXT, so
 * codeOf(nameOf(n)) returns n for each valid code.
 */
package app.player.internal;

import java.util.Objects;

public final class PlaybackCommands {

    public static String nameOf(int i) {
        return switch(i) {
            case 1 -> "PLAY";
            case 2 -> "PAUSE";
            case 3 -> "STOP";
            case 4 -> "PREV";
            case 5 -> "NEXT";
            // Any other code throws a NullPointerException through throw null.
            default -> throw null;
        };
    }

    public static int codeOf(String name) {
        Objects.requireNonNull(name, "Name is null");
        // Matching is exact and case-sensitive, so "play" throws IllegalArgumentException.
        switch(name) {
            case "PLAY"  -> { return 1; }
            case "PAUSE" -> { return 2; }
            case "STOP"  -> { return 3; }
            case "PREV"  -> { return 4; }
            case "NEXT"  -> { return 5; }
            default -> {
                throw new IllegalArgumentException(
                        "No enum constant ru.bellevio.android.iptv.common.player.PlaybackService.Command."
                                +name);
            }
        }
    }
}
