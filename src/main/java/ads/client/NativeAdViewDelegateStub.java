/*
 * Base class for local INativeAdViewDelegate implementations, which answers incoming transactions
 * itself in dispatchTransact. For each known code it reads the arguments in the order the proxy
 * writes them, calls enforceNoDataAvail and replies with no exception. asInterface picks either a
 * local object or a NativeAdViewDelegateProxy for a given binder.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.ads2.EmptyAdManager;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class NativeAdViewDelegateStub extends BinderStub implements INativeAdViewDelegate {
    @Override
    protected final boolean dispatchTransact(int code, Parcel in, Parcel out) {
        IBinder binder;
        IInterface queryLocalInterface;
        switch (code) {
            case 1:
                in.readString();
                // falls through to read the wrapper argument
            case 3:
            case 6:
            case 7:
                // Codes 1, 3, 6 and 7 each end with one strong binder, so reading it moves the
                // parcel position past every argument before the data check.
                IObjectWrapper.Stub.asInterface(in.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(in);
                break;
            case 2:
                in.readString();
                ParcelUtils.enforceNoDataAvail(in);
                // Code 2 is the only code with a reply body: after the no-exception marker it
                // writes a null interface as the returned asset.
                out.writeNoException();
                ParcelUtils.writeStrongInterface(out, null);
                return true;
            case 4:
                break;
            case 5:
                IObjectWrapper.Stub.asInterface(in.readStrongBinder());
                int readInt = in.readInt();
                ParcelUtils.enforceNoDataAvail(in);
                break;
            case 8:
                binder = in.readStrongBinder();
                // Code 8 accepts a null binder, in which case reading stops there.
                if (binder == null) {
                    ParcelUtils.enforceNoDataAvail(in);
                    break;
                }
                queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IMediaContent");
                if (queryLocalInterface instanceof MediaContent) {
                    MediaContent mediaContent = (MediaContent) queryLocalInterface;
                }
                ParcelUtils.enforceNoDataAvail(in);
                break;
            case 9:
                IObjectWrapper.Stub.asInterface(in.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(in);
                synchronized ((EmptyAdManager) this) {
                    break;
                }
            default:
                return false;
        }
        out.writeNoException();
        return true;
    }

    public NativeAdViewDelegateStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
    }

    public static INativeAdViewDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
        // A binder local to this process that exposes the interface is returned directly; any
        // other binder is reached through a proxy.
        return queryLocalInterface instanceof INativeAdViewDelegate ? (INativeAdViewDelegate) queryLocalInterface : new NativeAdViewDelegateProxy(binder);
    }
}
