package app.ads2;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.dynamic.IObjectWrapper;

import ads.client.AdOptions;

/**
 * Binder interface of the client API in the ads dynamite module, which creates ad managers and the
 * offline utilities.
 */
public interface DynamiteCreator extends IInterface {
    AdManagerInterface createBannerAdManager(IObjectWrapper context, zzq adSize, String adUnitId, AdOptions adapterCreator);

    IBinder createOfflineUtils(IObjectWrapper context, AdOptions adapterCreator);
}
