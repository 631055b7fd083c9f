package ru.bellevio.android.iptv.common.util;

/** A Function that takes three arguments. */
@FunctionalInterface
public interface TernaryFunction<I1, I2, I3, O> {

    /**
     * Applies this function to the given arguments.
     *
     * @param arg1 the first argument
     * @param arg2 the second argument
     * @param arg3 the third argument
     * @return the function result
     */
    O apply(I1 arg1, I2 arg2, I3 arg3);
}
