/*
 * Implements two predicate interfaces: apply always returns true, and test returns true only for
 * non-null values. alwaysTrue and nonNull are identical instances that offer both.
 */
package app.player.internal;

import androidx.core.util.Predicate;


public final class PassThroughPredicate implements functions.Predicate, Predicate {

    public static final PassThroughPredicate alwaysTrue = new PassThroughPredicate();
    public static final PassThroughPredicate nonNull = new PassThroughPredicate();

    @Override
    public final boolean apply(Object obj) {
        return true;
    }

    @Override
    public final boolean test(Object value) {
        return value != null;
    }
}
