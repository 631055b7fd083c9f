package app.ads2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzq;

import ads.client.AdOptions;
import ads.client.AdsLog;

/**
 * Stands in for Play services' ad manager creator (IAdManagerCreator, reached through a
 * RemoteCreator), which lives in Google Play services and is not part of this build: it answers as
 * a device without Play services does, with no ad manager, so the loader falls back to the lite
 * manager (LiteAdLoader), which reports the failure to the ad's listener.
 */
final class AdManagerCreator {
    @Nullable
    Object createAdManager(Context context, zzq adSize, String adUnitId, AdOptions adapterCreator, int type) {
        AdsLog.warn("Google Play services is not available to create the " + adSize.formatString + " ad manager of " + adUnitId + ".");
        return null;
    }
}
