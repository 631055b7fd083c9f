/*
 * Validates a radix against the inclusive range 2..36. For example, 37 throws
 * IllegalArgumentException with "radix 37 was not in valid range 2..36".
 */
package text;

import kotlin.ranges.IntRange;

public final class Radix extends CharUtils {
    public static int checkRadix(int radix) {
        if (!new IntRange(2, 36).contains(radix)) {
            throw new IllegalArgumentException(new StringBuilder("radix ").append(radix).append(" was not in valid range ").append(new IntRange(2, 36)).toString());
        }
        return radix;
    }
}
