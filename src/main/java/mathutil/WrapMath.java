/*
 * Computes a long from a current and a target value, using a non-negative remainder helper.
 */
package mathutil;

public final class WrapMath 
{
    public static final long wrappedDistance(long current, long target) 
    {
        // Any long modulo 1 is 0, so both branches return target; for example, 3 and 7 give 7.
        return current < target ? target - positiveMod(positiveMod(target, 1) - positiveMod(current, 1), 1) : target;
    }

    private static final long positiveMod(long value, long modulus) {
        long remainder;
        // Moves a negative remainder up by one modulus: -7 mod 3 gives -1, then 2.
        return (remainder = value%modulus) < 0 ? (remainder + modulus) : remainder;
    }
}
