// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.mediation.Adapter): the base
// class of a mediation adapter, which the app's copy of the SDK names in its logs and hands to its
// listeners. No adapter ships with this build.
package com.google.android.gms.ads.mediation;

public abstract class Adapter {
}
