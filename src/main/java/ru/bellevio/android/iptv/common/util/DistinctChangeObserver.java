/*
 * Copies source values into a MediatorLiveData only when they differ from the value it already
 * holds, judged by a ValueComparator.
 */
package ru.bellevio.android.iptv.common.util;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

final class DistinctChangeObserver implements Observer<Object> {
    DistinctChangeObserver(
            MediatorLiveData result,
            ValueComparator comparator
    ) {
        this.result = result;
        this.comparator = comparator;
        this.initialized = true;
    }

    final MediatorLiveData result;
    final ValueComparator comparator;
    boolean initialized;

    @Override
    public void onChanged(Object nval) {
        Object oval = result.getValue();
        // The initialized flag forces the first value through even if it equals the current one.
        // After that, a change between null and non-null passes, two non-null values pass only
        // when the comparator reports them unequal, and two nulls are dropped.
        if (initialized ||
                (oval == null) && (nval != null) ||
                (nval == null) && (oval != null) ||
                (oval != null) && !comparator.compare(oval, nval)) {
            initialized = false;
            result.setValue(nval);
        }
    }
}
