/*
 * Stores how favorites are matched, under the match_favorites key: true saves
 * match_favorites_by_name and false saves match_favorites_by_url.
 */
package app.channel.dao;

import android.content.SharedPreferences;

import androidx.core.util.Consumer;

public final class MatchFavoritesConsumer implements Consumer {
    public final SharedPreferences prefs;

    public MatchFavoritesConsumer(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void accept(Object o) {
        SharedPreferences prefs = this.prefs;
        Boolean favoriteItem = (Boolean) o;
        // A null Boolean fails when it is unboxed in the condition; apply queues the write without
        // blocking.
        prefs.edit().putString("match_favorites", favoriteItem
                ? "match_favorites_by_name" :
                "match_favorites_by_url").apply();
    }
}
