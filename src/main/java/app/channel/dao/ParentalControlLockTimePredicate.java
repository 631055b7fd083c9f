/*
 * Stateless predicate, shared through INSTANCE, that accepts only the exact string
 * parental_control_lock_time_view.
 */
package app.channel.dao;

import androidx.core.util.Predicate;

public final class ParentalControlLockTimePredicate implements Predicate {

    public static final ParentalControlLockTimePredicate INSTANCE = new ParentalControlLockTimePredicate();

    private ParentalControlLockTimePredicate() {}

    @Override
    public boolean test(Object o) {
        // The comparison is case-sensitive; a null or non-string input throws.
        return ((String) o).equals("parental_control_lock_time_view");
    }
}
