package app.ads2;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzl;

import ads.client.AdsLog;
import ads.client.BinderStub;
import ads.client.MainHandler;
import ads.client.ParcelUtils;

/**
 * The ad loader of the lite SDK (AdLoaderBridge): it loads nothing, says why in the log and tells
 * the bridge's listener that the load failed. Transaction 1 is loadAd.
 */
final class AdLoaderCallbackImpl extends BinderStub implements AdCallbackWrapper {
    final AdLoaderBridge bridge;

    AdLoaderCallbackImpl(AdLoaderBridge bridge) {
        super("com.google.android.gms.ads.internal.client.IAdLoader");
        this.bridge = bridge;
    }

    @Override
    public final void loadAd(zzl request) {
        AdsLog.error("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        MainHandler.handler.post(new LoadFailedNotifier(this));
    }

    @Override
    protected final boolean dispatchTransact(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        }
        zzl request = ParcelUtils.createParcelable(data, zzl.CREATOR);
        ParcelUtils.enforceNoDataAvail(data);
        loadAd(request);
        reply.writeNoException();
        return true;
    }
}
