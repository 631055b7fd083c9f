package app.charset.names;

/**
 * Charset names the probers report.
 */
public final class Category {
    public static final String utf8Name = "UTF-8";

    // The multi-byte prober runs the Shift_JIS state machine with the JIS analyzers.
    public static final String multiByteName = "SHIFT_JIS";

    private Category() {
    }
}
