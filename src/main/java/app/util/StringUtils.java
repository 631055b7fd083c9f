/*
 * Small string helpers that treat null as empty and lower-case text with fixed English rules.
 */
package app.util;

import java.util.Locale;

public final class StringUtils {
    public static final String[] EMPTY_ARRAY = new String[0];
    static {
        System.getProperty("line.separator");
    }

    public static boolean isEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    public static String toLowerCaseSafe(String s) {
        // A fixed locale keeps the result independent of the device locale, which matters for
        // cases like the Turkish dotted and dotless i.
        return s == null ? s : s.toLowerCase(Locale.ENGLISH);
    }
}
