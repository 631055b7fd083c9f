package app.query;

import androidx.annotation.NonNull;

import androidx.core.util.Consumer;

/**
 * Self-bounded type parameter, so select returns the concrete selector type and calls chain
 * without casts.
 */
public interface TypedSelector<T extends TypedSelector<T>> {

    // Returns the same instance so that calls can be chained.
    @NonNull
    <U> T select(@NonNull Class<U> type, @NonNull Consumer<? super U> consumer);
}
