/*
 * Compares two androidx Pairs element by element with ResourceUtils.areEqual; both arguments must
 * be Pairs or the casts throw ClassCastException.
 */
package ru.bellevio.android.iptv.common.util;

import androidx.core.util.Pair;

import util.ResourceUtils;

final class PairEquality implements ValueComparator {
    @Override
    public boolean compare(Object o1, Object o2) {
        Pair p1 = (Pair) o1;
        Pair p2 = (Pair) o2;
        return ResourceUtils.areEqual(p1.first, p2.first)
                && ResourceUtils.areEqual(p1.second, p2.second);
    }
}
