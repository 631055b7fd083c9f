package functions;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import ru.bellevio.android.iptv.common.util.LiveDataFactory;

/**
 * Passes the first two elements of an Object[] to a LiveDataFactory and returns its LiveData.
 */
public final class BiFunctionAdapter implements Function<Object[], LiveData<?>> {

    private final LiveDataFactory factory;

    public BiFunctionAdapter(LiveDataFactory factory) {
        this.factory = factory;
    }

    @Override
    public LiveData<?> apply(Object[] values) {
        return (LiveData<?>) factory.create(values[0], values[1]);
    }
}
