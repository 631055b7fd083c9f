/*
 * Reports whether two values count as equal; DistinctChangeObserver passes on a non-null value
 * only when this returns false.
 */
package ru.bellevio.android.iptv.common.util;

@FunctionalInterface
public interface ValueComparator<X> {
    boolean compare(X x1, X x2);
}
