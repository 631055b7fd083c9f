/*
 * Acts both as a LiveData factory that ORs two Booleans into a new MutableLiveData and as a
 * predicate that matches the key match_favorites. Both static instances behave the same way.
 */
package app.channel.dao;

import androidx.core.util.Predicate;
import androidx.lifecycle.MutableLiveData;

public final class MatchFavoritesFilter implements ru.bellevio.android.iptv.common.util.LiveDataFactory, Predicate {
    public static final MatchFavoritesFilter OR_COMBINER = new MatchFavoritesFilter();
    public static final MatchFavoritesFilter MATCH_PREDICATE = new MatchFavoritesFilter();

    @Override
    public final Object create(Object obj, Object obj2) {
        // For example, false and true yield LiveData holding true; a null Boolean throws
        // NullPointerException on unboxing.
        Boolean first = (Boolean) obj;
        Boolean second = (Boolean) obj2;
        return new MutableLiveData<>(Boolean.valueOf(first.booleanValue() || second.booleanValue()));
    }

    @Override
    public final boolean test(Object obj) {
        return ((String) obj).equals("match_favorites");
    }
}
