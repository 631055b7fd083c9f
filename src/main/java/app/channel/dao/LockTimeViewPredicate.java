/*
 * Singleton predicate that matches only the key parental_control_lock_time_view; its argument must
 * be a non-null String.
 */
package app.channel.dao;

import androidx.core.util.Predicate;

public final class LockTimeViewPredicate implements Predicate {
    public static final LockTimeViewPredicate INSTANCE = new LockTimeViewPredicate();

    private LockTimeViewPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return ((String) obj).equals("parental_control_lock_time_view");
    }
}
