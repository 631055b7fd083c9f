/*
 * Singleton predicate that casts its argument to String and returns true only when it equals
 * "ui_mode". A null argument throws NullPointerException.
 */
package app.channel.dao;

import android.content.Intent;

import androidx.core.util.Predicate;

public final class UiModePredicate implements Predicate {
    public final static UiModePredicate INSTANCE = new UiModePredicate();

    private UiModePredicate() {

    }

    @Override
    public final boolean test(Object s) {
        String key = (String) s;
        Intent intent = ChannelsViewModel.pendingIntent;
        return key.equals("ui_mode");
    }
}
