/*
 * Creates LiveData holding a Pair of the two arguments, passed through a mediator that forwards
 * only distinct changes.
 */
package ru.bellevio.android.iptv.common.util;

import androidx.core.util.Pair;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

public final class PairLiveDataFactory implements LiveDataFactory {

    public static final PairLiveDataFactory INSTANCE = new PairLiveDataFactory();

    private PairLiveDataFactory() {
    }

    @Override
    public Object create(Object first,
                         Object second) {
        MutableLiveData pairData = new MutableLiveData<>(new Pair(first, second));
        PairEquality comparator = new PairEquality();
        MediatorLiveData result = new MediatorLiveData<>();
        // The mediator observes pairData only while it has active observers. Its first emission is
        // the pair itself, because DistinctChangeObserver always lets its first value through.
        result.addSource(pairData, new DistinctChangeObserver(result, comparator));
        return result;
    }
}
