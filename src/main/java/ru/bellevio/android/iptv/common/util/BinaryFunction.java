package ru.bellevio.android.iptv.common.util;

/** A Function that takes two arguments. */
@FunctionalInterface
public interface BinaryFunction<I1, I2, O> {

    /**
     * Applies this function to the given arguments.
     *
     * @param arg1 the first argument
     * @param arg2 the second argument
     * @return the function result
     */
    O apply(I1 arg1, I2 arg2);
}
