/*
 * Gives each stream source kind a numeric code and a lower-case label, with linear lookups from
 * either one back to the constant that return null when nothing matches.
 */
package app.catchup2;

/**
 * Stream source types with their numeric codes and names.
 */
public enum StreamType {
    APPEND(1, "append"),
    XTREAM_CODES(2, "xc"),
    AUTODETECT(3, null),
    DEFAULT(4, "default"),
    FLUSSONIC(5, "flussonic"),
    FLUSSONIC_TS(6, "flussonic-ts"),
    SHIFT(7, "shift");

    private final int code;
    private final String label;

    StreamType(int code, String ipcName) {
        this.code = code;
        this.label = ipcName;
    }

    /**
     * Scans every constant, so codes 1 to 7 map back and any other value gives null.
     */
    public static StreamType fromCode(final int code) {
        for (final StreamType type : StreamType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }

        return null;
    }

    /**
     * Lower-cases the input before comparing, so "XC" finds XTREAM_CODES; AUTODETECT has no label
     * and is never returned, and a null name throws NullPointerException.
     */
    public static StreamType fromName(final String name) {
        final String lowerCaseName = name.toLowerCase();
        for (final StreamType type : StreamType.values()) {
            if (lowerCaseName.equals(type.label)) {
                return type;
            }
        }

        return null;
    }

    public int getCode() {
        return code;
    }
}
