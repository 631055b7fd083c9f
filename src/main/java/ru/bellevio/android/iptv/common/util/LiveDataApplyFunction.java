package ru.bellevio.android.iptv.common.util;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

/**
 * A {@link Function} that passes the three elements of an {@code Object[]}
 * to a {@link TripleLiveDataFactory} and returns the resulting {@code LiveData}.
 */
public final class LiveDataApplyFunction
        implements Function<Object[], LiveData<?>> {
    public final TripleLiveDataFactory service;

    public LiveDataApplyFunction(TripleLiveDataFactory service) {
        this.service = service;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public LiveData<?> apply(Object[] i) {
        // The array needs at least three elements. Extra elements are ignored, and fewer throw
        // ArrayIndexOutOfBoundsException.
        return (LiveData<?>) service.create(i[0], i[1], i[2]);
    }
}
