// Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter
// (com.google.ads.mediation.admob.AdMobAdapter). The app only uses its class as the key of the
// network extras of a request; it loads nothing.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    /** Extras key that asks for a fresh extras bundle on each request. */
    public static final String NEW_BUNDLE = "_newBundle";
}
