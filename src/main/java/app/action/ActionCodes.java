package app.action;

/**
 * Codes of a fixed list of actions, numbered from 1. A code's ordinal is its position in the list,
 * so ordinal(values(n)[i]) is i.
 */
public final class ActionCodes {

    private ActionCodes() {
    }

    /** The codes of a list of n actions: 1 to n, in a new array on every call. */
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    public static int ordinal(int code) {
        return code - 1;
    }

    /**
     * Maps a player state code (1 idle, 2 buffering, 3 paused, 4 playing) to the step of the
     * replayed event sequence: 1 buffering, 2 paused, 3 playing, 0 for idle.
     */
    public static int fromState(int playerState) {
        switch (playerState) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Maps an event bus status (PlayerEventBus.STATE_*) to a playback code: 1 idle, 2 buffering,
     * 3 playing, 4 paused.
     */
    public static int toPlaybackState(int busState) {
        switch (busState) {
            case 3: // opening
            case 5: // buffering
                return 2;
            case 6: // playing
                return 3;
            case 4: // paused
                return 4;
            default: // idle, stopped, error
                return 1;
        }
    }
}
