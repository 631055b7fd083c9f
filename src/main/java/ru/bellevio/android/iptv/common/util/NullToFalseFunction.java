package ru.bellevio.android.iptv.common.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;

/**
 * {@link Function} converting {@link Nullable Nullable} {@code Boolean} to
 * {@code Boolean}.
 * Returns {@code false} if {@code null} was passed as an argument.
 */
public final class NullToFalseFunction
        implements Function<Boolean, Boolean> {
    /**
     * The function holds no state, so INSTANCE is the only instance ever created.
     */
    private NullToFalseFunction() {
    }

    public static final NullToFalseFunction INSTANCE = new NullToFalseFunction();

    @NonNull
    @Override
    public Boolean apply(@Nullable Boolean i) {
        return i != null ? i : Boolean.FALSE;
    }
}
