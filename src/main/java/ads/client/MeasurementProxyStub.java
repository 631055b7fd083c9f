/*
 * Receiving side of the app measurement proxy binder interface. BinderStub.onTransact checks the
 * descriptor and passes each call here, where the transaction code selects one of nineteen
 * operations. Each case reads its arguments from the request parcel in the order the sender wrote
 * them. It then calls the matching method on this object cast to MeasurementProxy, and writes a
 * no-exception marker followed by any result. A subclass therefore has to be a MeasurementProxy,
 * or the cast throws ClassCastException.
 */
package ads.client;

import android.os.Bundle;
import android.os.Parcel;

import java.util.List;
import java.util.Map;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class MeasurementProxyStub extends BinderStub implements MeasurementResultListener {

    @Override // ads.client.BinderStub
    protected final boolean dispatchTransact(int code, Parcel parcel, Parcel reply) {
        switch (code) {
            case 1: {
                // Bundle arguments are read through ParcelUtils with Bundle.CREATOR, at the
                // position where the sender wrote them.
                Bundle bundle = (Bundle) ParcelUtils.createParcelable(parcel, Bundle.CREATOR);
                // Runs after the last argument is read and before the method is called, so each
                // case finishes reading its arguments before doing any work.
                ParcelUtils.enforceNoDataAvail(parcel);
                ((MeasurementProxy) this).setDefaultEventParameters(bundle);
                // The no-exception marker comes before any result. A caller's readException, as in
                // BinderProxy.transactForResult, then succeeds and goes on to read the value that
                // follows.
                reply.writeNoException();
                return true;
            }
            case 2: {
                Bundle bundle = (Bundle) ParcelUtils.createParcelable(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                Bundle result = ((MeasurementProxy) this).performAction(bundle);
                reply.writeNoException();
                // The returned Bundle is written after the marker, again through ParcelUtils, so
                // the caller reads it in that order.
                ParcelUtils.writeParcelable(reply, result);
                return true;
            }
            case 3: {
                String first = parcel.readString();
                String second = parcel.readString();
                Bundle bundle = (Bundle) ParcelUtils.createParcelable(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                ((MeasurementProxy) this).setUserProperty(first, second, bundle);
                reply.writeNoException();
                return true;
            }
            case 4: {
                String first = parcel.readString();
                String second = parcel.readString();
                // The third argument arrives as a strong binder and is turned into an
                // IObjectWrapper through its Stub.asInterface.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(parcel);
                ((MeasurementProxy) this).setEventListener(first, second, wrapper);
                reply.writeNoException();
                return true;
            }
            case 5: {
                String first = parcel.readString();
                String second = parcel.readString();
                // Booleans travel as ints: 0 means false, and any other value, such as 1, means
                // true.
                boolean enabled = parcel.readInt() != 0;
                ParcelUtils.enforceNoDataAvail(parcel);
                Map userProperties = ((MeasurementProxy) this).getUserProperties(first, second, enabled);
                reply.writeNoException();
                // Case 9 uses writeList in the same way: both write the returned collection with
                // Parcel's generic value encoding, after the marker.
                reply.writeMap(userProperties);
                return true;
            }
            case 6: {
                String first = parcel.readString();
                ParcelUtils.enforceNoDataAvail(parcel);
                int maxUserProperties = ((MeasurementProxy) this).getMaxUserProperties(first);
                reply.writeNoException();
                reply.writeInt(maxUserProperties);
                return true;
            }
            case 7: {
                Bundle bundle = (Bundle) ParcelUtils.createParcelable(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                ((MeasurementProxy) this).setConsent(bundle);
                reply.writeNoException();
                return true;
            }
            case 8: {
                String first = parcel.readString();
                String second = parcel.readString();
                Bundle bundle = (Bundle) ParcelUtils.createParcelable(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                ((MeasurementProxy) this).logEvent(first, second, bundle);
                reply.writeNoException();
                return true;
            }
            case 9: {
                String first = parcel.readString();
                String second = parcel.readString();
                ParcelUtils.enforceNoDataAvail(parcel);
                List conditionalUserProperties = ((MeasurementProxy) this).getConditionalUserProperties(first, second);
                reply.writeNoException();
                reply.writeList(conditionalUserProperties);
                return true;
            }
            // Cases 10, 11, 12, 16, 17 and 18 take no arguments, so they skip enforceNoDataAvail
            // and go straight to the call.
            case 10:
                String appName = ((MeasurementProxy) this).getAppName();
                reply.writeNoException();
                reply.writeString(appName);
                return true;
            case 11:
                String appId = ((MeasurementProxy) this).getAppId();
                reply.writeNoException();
                reply.writeString(appId);
                return true;
            case 12:
                long currentTimeMillis = ((MeasurementProxy) this).getCurrentTimeMillis();
                reply.writeNoException();
                reply.writeLong(currentTimeMillis);
                return true;
            case 13: {
                String first = parcel.readString();
                ParcelUtils.enforceNoDataAvail(parcel);
                ((MeasurementProxy) this).beginAdUnitExposure(first);
                reply.writeNoException();
                return true;
            }
            case 14: {
                String first = parcel.readString();
                ParcelUtils.enforceNoDataAvail(parcel);
                ((MeasurementProxy) this).endAdUnitExposure(first);
                reply.writeNoException();
                return true;
            }
            case 15: {
                // Unlike case 4, this operation writes the binder first and the two strings after
                // it, and the reads follow that order.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String first = parcel.readString();
                String second = parcel.readString();
                ParcelUtils.enforceNoDataAvail(parcel);
                ((MeasurementProxy) this).setCurrentScreen(wrapper, first, second);
                reply.writeNoException();
                return true;
            }
            case 16:
                String appInstanceId = ((MeasurementProxy) this).getAppInstanceId();
                reply.writeNoException();
                reply.writeString(appInstanceId);
                return true;
            case 17:
                String currentScreenName = ((MeasurementProxy) this).getCurrentScreenName();
                reply.writeNoException();
                reply.writeString(currentScreenName);
                return true;
            case 18:
                String gmpAppId = ((MeasurementProxy) this).getGmpAppId();
                reply.writeNoException();
                reply.writeString(gmpAppId);
                return true;
            case 19: {
                Bundle bundle = (Bundle) ParcelUtils.createParcelable(parcel, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                ((MeasurementProxy) this).setEventInterceptor(bundle);
                reply.writeNoException();
                return true;
            }
            // Unknown codes return false, so onTransact reports the transaction as unhandled to
            // the binder framework.
            default:
                return false;
        }
    }

    /**
     * Attaches this object under the measurement proxy descriptor. BinderStub.onTransact enforces
     * that token for every code up to 16777215.
     */
    public MeasurementProxyStub() {
        super("com.google.android.gms.ads.measurement.IAppMeasurementProxy");
    }
}
