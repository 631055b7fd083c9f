package callbacks;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.util.AsyncRunner;

/**
 * Hands the result of an AsyncRunner task to a consumer.
 */
public final class ConsumerCallback<T> implements AsyncRunner.ResultCallback<T> {
    private final Consumer<T> consumer;

    public ConsumerCallback(Consumer<T> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onResult(T result) {
        consumer.accept(result);
    }
}
