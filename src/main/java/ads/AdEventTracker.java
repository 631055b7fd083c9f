package ads;

import android.content.Context;
import android.os.Bundle;

import ads.core.AdEventListener;
import ads.core.LoadAdError;
import logging.Logger;

/**
 * Logs load results and how long an ad stayed open, and records clicks through ClickGuard.
 */
public class AdEventTracker extends AdEventListener {
    private long startTime;
    private final String adUnit;
    private final ClickGuard clickGuard;
    private final String eventName = "ad_closed";

    public AdEventTracker(Context context, String adUnit) {
        super(0);
        this.adUnit = adUnit;
        this.clickGuard = ClickGuard.getInstance(context);
    }

    // Marks the start of the display time and records the click
    @Override
    public final void onAdOpened() {
        startTime = System.currentTimeMillis();
        clickGuard.recordClick();
    }

    private void logLoadResult(boolean loaded) {
        Bundle params = new Bundle();
        params.putString("ad_unit", adUnit);
        params.putString("ad_type", "admob");
        Logger.getInstance().logEvent(
                loaded ? "ad_loaded" : "ad_failed_to_load",
                params);
    }

    // Logs how long the ad was displayed since onAdOpened()
    @Override
    public void onAdClosed() {
        // 0 means no onAdOpened() since the last report, so a close without an open logs nothing and
        // repeated calls
        // log once.
        if (startTime != 0) {
            final long time = System.currentTimeMillis() - startTime;
            // Rounds to the nearest second: 4499 ms gives 4, 4500 ms gives 5.
            final int seconds = Math.round(time / 1000f);
            final Bundle params = new Bundle();
            params.putString("ad_unit", adUnit);
            params.putInt("display_time", seconds);
            // The int cast only wraps for spans above about 24.8 days.
            params.putInt("display_time_ms", (int) time);
            Logger.getInstance().logEvent(eventName, params);

            // Thresholds add up: 3000 ms logs the base event plus the 5 s, 10 s and 1 min events.
            if (time < 5000) {
                Logger.getInstance().logEvent(eventName + "_5_sec", params);
            }
            if (time < 10000) {
                Logger.getInstance().logEvent(eventName + "_10_sec", params);
            }
            if (time < 60000) {
                Logger.getInstance().logEvent(eventName + "_1_min", params);
            }
            startTime = 0;
        }
    }

    // Load failed
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        logLoadResult(false);
    }

    // Load succeeded
    @Override
    public void onAdLoaded() {
        logLoadResult(true);
    }

    // The click was recorded when the ad opened.
    @Override
    public void onAdLeftApplication() {
    }
}
