package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import dynamic.IObjectWrapper;

/**
 * Client side of INativeAdViewDelegate. Each transaction code and argument order here must match
 * what the stub's dispatchTransact reads.
 */
public final class NativeAdViewDelegateProxy extends BinderProxy implements NativeAdViewDelegate2 {
    NativeAdViewDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
    }

    @Override
    public final IObjectWrapper getAsset(String name) {
        Parcel rej = newRequestParcel();
        rej.writeString(name);
        // getAsset is the only call here that reads a reply: it reads the returned wrapper binder,
        // then recycles the response.
        Parcel response = transactForResult(2, rej);
        IObjectWrapper res = IObjectWrapper.Stub.asInterface(response.readStrongBinder());
        response.recycle();
        return res;
    }

    @Override
    public final void setClickConfirmingView(IObjectWrapper wrapper) {
        Parcel rej = newRequestParcel();
        ParcelUtils.writeWrapper(rej, wrapper);
        transactOneway(3, rej);
    }

    @Override
    public final void setAssetVisibility(IObjectWrapper wrapper, int size) {
        Parcel rej = newRequestParcel();
        // The wrapper is written before the int, the order the stub's case 5 reads them.
        ParcelUtils.writeWrapper(rej, wrapper);
        rej.writeInt(size);
        transactOneway(5, rej);
    }

    @Override
    public final void setDrawable(IObjectWrapper wrapper) {
        Parcel rej = newRequestParcel();
        ParcelUtils.writeWrapper(rej, wrapper);
        transactOneway(7, rej);
    }

    @Override
    public final void putAsset(String name, IObjectWrapper wrapper) {
        Parcel rej = newRequestParcel();
        rej.writeString(name);
        ParcelUtils.writeWrapper(rej, wrapper);
        transactOneway(1, rej);
    }

    @Override
    public final void destroy() {
        transactOneway(4, newRequestParcel());
    }
}
