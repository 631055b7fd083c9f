package app.channel.dao;

import android.content.Intent;

import androidx.core.util.Predicate;

public final class HideParentalLockPredicate implements Predicate {
    public static final HideParentalLockPredicate INSTANCE = new HideParentalLockPredicate();

    private HideParentalLockPredicate() {}

    /**
     * Matches only the exact key. A non-String argument throws ClassCastException, and null throws
     * NullPointerException.
     */
    @Override
    public final boolean test(Object o) {
        final String key = (String) o;
        // Reads the shared intent field; its value is not used here.
        final Intent intent = ChannelsViewModel.pendingIntent;
        return key.equals("hide_parental_lock_channels");
    }
}
