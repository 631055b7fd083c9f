/*
 * Decides whether an ad click may go ahead and remembers past clicks across restarts. A single
 * instance built on the application context restores the click history from default shared
 * preferences. isClickAllowed checks that history against the current time and then checks a
 * recent playback failure flag. recordClick adds a click and writes the history back under the
 * same key.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.util.RequestRateLimiter;
import logging.Logger;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class ClickGuard {
    private static ClickGuard instance;
    private final Preferences traffic;
    private final RequestRateLimiter clickTracker;
    private final SharedPreferences prefs;

    /**
     * A failing restore is swallowed, so the stored string alone cannot make construction throw.
     */
    private ClickGuard(Context context) {
        this.clickTracker = new RequestRateLimiter();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.traffic = Preferences.getInstance(context);
        String saved = prefs.getString("invalid_traffic_clicks", "");
        try {
            clickTracker.restore(saved);
        } catch (Throwable ignored) {
            // ignored intentionally
        }
    }

    public static ClickGuard getInstance(Context context) {
        if (instance == null) {
            instance = new ClickGuard(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The rate limit is checked first, so when both conditions hold the logged reason is too many
     * clicks; every outcome logs exactly one ad_state event.
     */
    public final boolean isClickAllowed() {
        if (clickTracker.isLimitReached(System.currentTimeMillis())) {
            Bundle bundle = new Bundle();
            bundle.putString("state", "too many clicks");
            Logger.getInstance().logEvent("ad_state", bundle);
            return false;
        }
        if (traffic.isPlaybackRecentlyFailed()) {
            Bundle bundle = new Bundle();
            bundle.putString("state", "playback failed");
            Logger.getInstance().logEvent("ad_state", bundle);
            return false;
        }
        Bundle ok = new Bundle();
        ok.putString("state", "ok");
        Logger.getInstance().logEvent("ad_state", ok);
        return true;
    }

    /**
     * Persisting after every click keeps the limit in force after the process restarts.
     */
    public final void recordClick() {
        clickTracker.recordRequest(System.currentTimeMillis());
        prefs.edit().putString("invalid_traffic_clicks", clickTracker.serialize()).apply();
    }
}
