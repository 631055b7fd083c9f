/*
 * Accepts an argument only when it equals the stored key.
 */
package app.shared;

import androidx.core.util.Predicate;

/**
 * Matches one preference key exactly.
 */
public final class KeyPredicate implements Predicate {
    public final String key;
    public final int mode;

    public KeyPredicate(String key, int mode) {
        this.key = key;
        this.mode = mode;
    }

    @Override
    public boolean test(Object changedKey) {
        // A null or non-String argument never matches, since String.equals returns false for it.
        return key.equals(changedKey);
    }
}
