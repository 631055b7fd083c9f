/*
 * Singleton predicate that is true only for the key favorites_channels_sort_mode; its argument
 * must be a non-null String.
 */
package app.channel.dao;

import androidx.core.util.Predicate;

public final class SortModePredicate implements Predicate {
    public static final SortModePredicate INSTANCE = new SortModePredicate();

    private SortModePredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return ((String) obj).equals("favorites_channels_sort_mode");
    }
}
