/*
 * Decodes transactions arriving on the controller listener binder and calls the matching
 * CastDeviceControllerListener method. Each case reads its arguments from the Parcel in the order
 * the sender wrote them, calls enforceNoDataAvail, then invokes the callback; the switch returns
 * true for codes 1 to 15 and false for any other code. Subclasses supply the callbacks and the
 * constructor supplies the interface descriptor.
 */
package cast;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzy;
import ads.client.ParcelUtils;
import ads.client.BinderStub;

public abstract class CastDeviceControllerListenerStub extends BinderStub implements CastDeviceControllerListener {

    @Override
    protected final boolean dispatchTransact(int code, Parcel data, Parcel reply) throws RemoteException {
        boolean flag = false;
        // Code numbers are part of the binder protocol with the service; renumbering a case breaks
        // decoding of that event.
        switch (code) {
            case 1: {
                int readInt = data.readInt();
                ParcelUtils.enforceNoDataAvail(data);
                onDisconnected(readInt);
                break;
            }
            case 2: {
                // Read order matters: metadata, session id, application status, then the launched
                // flag; reordering these reads would misalign every later field.
                ApplicationMetadata applicationMetadata = (ApplicationMetadata) ParcelUtils.createParcelable(data, ApplicationMetadata.CREATOR);
                String sessionId = data.readString();
                String applicationStatus = data.readString();
                // Any nonzero int means launched, so 0 maps to false and 1 or any other value to
                // true.
                boolean wasLaunched = data.readInt() != 0 ? true : flag;
                ParcelUtils.enforceNoDataAvail(data);
                onApplicationConnected(applicationMetadata, sessionId, applicationStatus, wasLaunched);
                break;
            }
            case 3: {
                int readInt2 = data.readInt();
                ParcelUtils.enforceNoDataAvail(data);
                onFailed(readInt2);
                break;
            }
            case 4: {
                // The string, double and int are read and dropped; the listener receives only the
                // bare stop event.
                data.readString();
                data.readDouble();
                data.readInt();
                ParcelUtils.enforceNoDataAvail(data);
                onApplicationStopped();
                break;
            }
            case 5: {
                String sessionId = data.readString();
                String status = data.readString();
                ParcelUtils.enforceNoDataAvail(data);
                onApplicationStatusChanged(sessionId, status);
                break;
            }
            case 6: {
                String namespace = data.readString();
                // createByteArray returns null when the sender wrote a null array, so
                // onMessageReceived can receive a null message.
                byte[] message = data.createByteArray();
                ParcelUtils.enforceNoDataAvail(data);
                onMessageReceived(namespace, message);
                break;
            }
            case 7: {
                int readInt3 = data.readInt();
                ParcelUtils.enforceNoDataAvail(data);
                onDeviceStatus(readInt3);
                break;
            }
            case 8: {
                int readInt4 = data.readInt();
                ParcelUtils.enforceNoDataAvail(data);
                onInternalError(readInt4);
                break;
            }
            case 9: {
                int readInt5 = data.readInt();
                ParcelUtils.enforceNoDataAvail(data);
                onSessionStatus(readInt5);
                break;
            }
            case 10: {
                // The leading string is consumed but not passed on; only the request id and status
                // reach onRequestCompleted.
                data.readString();
                long readLong = data.readLong();
                int readInt6 = data.readInt();
                ParcelUtils.enforceNoDataAvail(data);
                onRequestCompleted(readLong, readInt6);
                break;
            }
            case 11: {
                // As in code 10, the leading string is skipped and only the request id is
                // forwarded.
                data.readString();
                long readLong2 = data.readLong();
                ParcelUtils.enforceNoDataAvail(data);
                onTimeoutReached(readLong2);
                break;
            }
            case 12: {
                // Codes 12 and 13 each carry one Parcelable, built through its own CREATOR.
                zza statusUpdate = (zza) ParcelUtils.createParcelable(data, zza.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                onStatusUpdated(statusUpdate);
                break;
            }
            case 13: {
                zzy mediaStatus = (zzy) ParcelUtils.createParcelable(data, zzy.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                onMediaStatusChanged(mediaStatus);
                break;
            }
            case 14: {
                int readInt7 = data.readInt();
                ParcelUtils.enforceNoDataAvail(data);
                onRequestFailed(readInt7);
                break;
            }
            case 15: {
                int readInt8 = data.readInt();
                ParcelUtils.enforceNoDataAvail(data);
                onVolumeLevelChanged(readInt8);
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * The descriptor string is handed to BinderStub; the sending side must use the same string.
     */
    public CastDeviceControllerListenerStub() {
        super("com.google.android.gms.cast.internal.ICastDeviceControllerListener");
    }
}
