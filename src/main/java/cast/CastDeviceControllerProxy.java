/*
 * Client-side proxy for the cast device controller binder interface: each method fills a fresh
 * parcel from newRequestParcel with its arguments and sends it with transactOneway under a fixed
 * code, reading no reply. Write order and code numbers must match what the service expects, since
 * the receiver decodes positionally.
 */
package cast;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.cast.LaunchOptions;
import ads.client.BinderProxy;
import ads.client.ParcelUtils;

public final class CastDeviceControllerProxy extends BinderProxy {

    public final void setVolume(boolean first, double volume, boolean second) throws RemoteException {
        Parcel parcel = newRequestParcel();
        // Booleans travel as ints, 1 for true and 0 for false, the same encoding the listener stub
        // decodes.
        parcel.writeInt(first ? 1 : 0);
        parcel.writeDouble(volume);
        parcel.writeInt(second ? 1 : 0);
        transactOneway(8, parcel);
    }

    CastDeviceControllerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.internal.ICastDeviceController");
    }

    public final void sendMessage(String namespace, String message) throws RemoteException {
        Parcel parcel = newRequestParcel();
        parcel.writeString(namespace);
        parcel.writeString(message);
        // The third slot is always filled with a null Parcelable through writeParcelable.
        ParcelUtils.writeParcelable(parcel, null);
        transactOneway(14, parcel);
    }

    public final void launchApplication(String applicationId, LaunchOptions launchOptions) throws RemoteException {
        Parcel parcel = newRequestParcel();
        parcel.writeString(applicationId);
        ParcelUtils.writeParcelable(parcel, launchOptions);
        transactOneway(13, parcel);
    }

    public final void setListener(CastDeviceControllerListener castDeviceControllerListener) throws RemoteException {
        Parcel parcel = newRequestParcel();
        // Writes the listener as a binder reference so the service can later call it; when the
        // listener is a CastDeviceControllerListenerStub, those calls arrive through its
        // dispatchTransact.
        ParcelUtils.writeStrongInterface(parcel, castDeviceControllerListener);
        transactOneway(18, parcel);
    }

    public final void stopSession(String sessionId) throws RemoteException {
        Parcel parcel = newRequestParcel();
        parcel.writeString(sessionId);
        transactOneway(11, parcel);
    }

    public final void sendRequest(String namespace, String message, long requestId) throws RemoteException {
        Parcel parcel = newRequestParcel();
        parcel.writeString(namespace);
        parcel.writeString(message);
        // The caller-chosen requestId travels with the message so that events carrying a request
        // id can be matched against it, as RequestTracker does.
        parcel.writeLong(requestId);
        transactOneway(9, parcel);
    }

    public final void joinChannel(String namespace) throws RemoteException {
        Parcel parcel = newRequestParcel();
        parcel.writeString(namespace);
        transactOneway(5, parcel);
    }

    public final void requestStatus(String namespace) throws RemoteException {
        Parcel parcel = newRequestParcel();
        parcel.writeString(namespace);
        transactOneway(12, parcel);
    }

    public final void requestApplicationStatus() throws RemoteException {
        // Codes 1, 17 and 19 send a request parcel with no arguments added.
        transactOneway(1, newRequestParcel());
    }

    public final void requestStatusUpdate() throws RemoteException {
        transactOneway(19, newRequestParcel());
    }

    public final void requestMediaStatus() throws RemoteException {
        transactOneway(17, newRequestParcel());
    }
}
