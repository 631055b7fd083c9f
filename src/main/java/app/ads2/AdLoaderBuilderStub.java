/*
 * Server side of the ad loader builder binder interface. It decodes incoming transactions by code
 * and acts through the subclass, which must also be an AdLoaderBridge. Code 1 returns a new
 * callback object wrapping that bridge, code 2 resolves and installs an ad listener, and the other
 * codes read their arguments and answer with a success header. Each handled case reads all its
 * arguments before calling enforceNoDataAvail, and it calls writeNoException before writing any
 * result.
 */
package app.ads2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.zzbef;
import com.google.android.gms.internal.ads.zzbkr;

import ads.client.AdLoadedCallbackStub;
import ads.client.AppInstallListenerStub;
import ads.client.BinderStub;
import ads.client.ContentAdLoadedListenerStub;
import ads.client.NativeAdLoadedListenerStub;
import ads.client.NativeAdRequestStub;
import ads.client.NativeAdServiceStub;
import ads.client.ParcelUtils;
import ads.client.SizedAdListenerStub;

public abstract class AdLoaderBuilderStub extends BinderStub implements AdLoaderBuilder {

    public AdLoaderBuilderStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
    }

    @Override
    protected final boolean dispatchTransact(int code, Parcel in, Parcel out) {
        AdListener adListener;

        switch (code) {
            case 1:
                // Subclasses must be AdLoaderBridge instances, or this cast throws
                // ClassCastException. The reply is the success header followed by the new callback
                // as a strong interface, and the two must be written in that order.
                AdLoaderBridge bridge = (AdLoaderBridge) this;
                AdLoaderCallbackImpl callback = new AdLoaderCallbackImpl(bridge);
                out.writeNoException();
                ParcelUtils.writeStrongInterface(out, callback);
                break;
            case 2:
                // A null binder clears the listener. A binder whose local interface is an
                // AdListener in this process is used directly, and any other binder is wrapped in
                // AdListenerProxy so that calls cross the process boundary.
                IBinder binder = in.readStrongBinder();
                if (binder == null) {
                    adListener = null;
                } else {
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdListener");
                    if (local instanceof AdListener) {
                        adListener = (AdListener) local;
                    } else {
                        adListener = new AdListenerProxy(binder);
                    }
                }
                ParcelUtils.enforceNoDataAvail(in);
                ((AdLoaderBridge) this).setAdListener(adListener);
                out.writeNoException();
                break;
            case 3:
                // Codes 3, 4, 10 and 14 each read one binder, convert it through the matching
                // helper and acknowledge the call.
                AppInstallListenerStub.asAppInstallListener(in.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(in);
                out.writeNoException();
                break;
            case 4:
                ContentAdLoadedListenerStub.asInterface(in.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(in);
                out.writeNoException();
                break;
            case 5:
                // Arguments are read as a string followed by two binders. The sender must write
                // them in this order, or the binders are read from the wrong position.
                in.readString();
                NativeAdRequestStub.asInterface(in.readStrongBinder());
                NativeAdServiceStub.asInterface(in.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(in);
                out.writeNoException();
                break;
            case 6:
                // Options arrive as a parcelable built with the class's CREATOR, and codes 9, 13
                // and 15 follow the same pattern with their own types.
                zzbef nativeAdOptions = (zzbef) ParcelUtils.createParcelable(in, zzbef.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                out.writeNoException();
                break;
            case 7:
                IBinder readBinder3 = in.readStrongBinder();
                // A null binder is accepted and still acknowledged.
                if (readBinder3 == null) {
                    ParcelUtils.enforceNoDataAvail(in);
                    out.writeNoException();
                    break;
                } else {
                    IInterface provider = readBinder3.queryLocalInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    if (provider instanceof CorrelationIdProvider) {
                        CorrelationIdProvider correlationIdProvider = (CorrelationIdProvider) provider;
                    }
                    ParcelUtils.enforceNoDataAvail(in);
                    out.writeNoException();
                    break;
                }
            case 8:
                // In the incoming data the binder must come before the zzq parcelable.
                IBinder readBinder4 = in.readStrongBinder();
                SizedAdListenerStub.asInterface(readBinder4);
                zzq adConfig = (zzq) ParcelUtils.createParcelable(in, zzq.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                out.writeNoException();
                break;
            case 9:
                PublisherAdViewOptions publisherOptions = (PublisherAdViewOptions) ParcelUtils.createParcelable(in, PublisherAdViewOptions.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                out.writeNoException();
                break;
            case 10:
                NativeAdLoadedListenerStub.asInterface(in.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(in);
                out.writeNoException();
                break;
            case 13:
                zzbkr extraOptions = (zzbkr) ParcelUtils.createParcelable(in, zzbkr.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                out.writeNoException();
                break;
            case 14:
                AdLoadedCallbackStub.asInterface(in.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(in);
                out.writeNoException();
                break;
            case 15:
                AdManagerAdViewOptions adManagerOptions = (AdManagerAdViewOptions) ParcelUtils.createParcelable(in, AdManagerAdViewOptions.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                out.writeNoException();
                break;
            default:
                return false;
        }
        return true;
    }
}
