package cast;

import android.os.Parcel;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzab;
import com.google.android.gms.internal.cast.q0_2;
import com.google.android.gms.internal.cast.x_2;

/**
 * Binder stub for ICastDeviceControllerListener. It dispatches codes 1–15 to the listener and
 * returns false for any other code.
 */
public abstract class CastDeviceControllerListenerStub extends x_2 implements CastDeviceControllerListener {

    @Override
    protected final boolean H(int code, Parcel data, Parcel reply) {
        boolean flag = false;
        switch (code) {
            case 1: {
                int readInt = data.readInt();
                q0_2.b(data);
                onDisconnected(readInt);
                break;
            }
            case 2: {
                ApplicationMetadata applicationMetadata = (ApplicationMetadata) q0_2.a(data, ApplicationMetadata.CREATOR);
                String sessionId = data.readString();
                String applicationStatus = data.readString();
                // Any non-zero int counts as true.
                boolean wasLaunched = data.readInt() != 0 ? true : flag;
                q0_2.b(data);
                onApplicationConnected(applicationMetadata, sessionId, applicationStatus, wasLaunched);
                break;
            }
            case 3: {
                int readInt2 = data.readInt();
                q0_2.b(data);
                onFailed(readInt2);
                break;
            }
            case 4: {
                // Code 4 reads and discards a string, a double and an int to consume its payload.
                // onApplicationStopped then gets no arguments.
                data.readString();
                data.readDouble();
                int i = q0_2.a;
                data.readInt();
                q0_2.b(data);
                onApplicationStopped();
                break;
            }
            case 5: {
                String sessionId = data.readString();
                String status = data.readString();
                q0_2.b(data);
                onApplicationStatusChanged(sessionId, status);
                break;
            }
            case 6: {
                String namespace = data.readString();
                // The message arrives as raw bytes and is handed on without decoding.
                byte[] message = data.createByteArray();
                q0_2.b(data);
                onMessageReceived(namespace, message);
                break;
            }
            case 7: {
                int readInt3 = data.readInt();
                q0_2.b(data);
                onDeviceStatus(readInt3);
                break;
            }
            case 8: {
                int readInt4 = data.readInt();
                q0_2.b(data);
                onInternalError(readInt4);
                break;
            }
            case 9: {
                int readInt5 = data.readInt();
                q0_2.b(data);
                onSessionStatus(readInt5);
                break;
            }
            case 10: {
                // The leading string is read and dropped; only the request id and the status code
                // reach the listener.
                data.readString();
                long readLong = data.readLong();
                int readInt6 = data.readInt();
                q0_2.b(data);
                onRequestCompleted(readLong, readInt6);
                break;
            }
            case 11: {
                // The leading string is dropped, and only the request id is passed on.
                data.readString();
                long readLong2 = data.readLong();
                q0_2.b(data);
                onTimeoutReached(readLong2);
                break;
            }
            case 12: {
                zza statusUpdate = (zza) q0_2.a(data, zza.CREATOR);
                q0_2.b(data);
                onStatusUpdated(statusUpdate);
                break;
            }
            case 13: {
                zzab mediaStatus = (zzab) q0_2.a(data, zzab.CREATOR);
                q0_2.b(data);
                onMediaStatusChanged(mediaStatus);
                break;
            }
            case 14: {
                int readInt7 = data.readInt();
                q0_2.b(data);
                onRequestFailed(readInt7);
                break;
            }
            case 15: {
                int readInt8 = data.readInt();
                q0_2.b(data);
                onVolumeLevelChanged(readInt8);
                break;
            }
            default:
                return false;
        }
        // Returning true marks the transaction as handled for every code from 1 to 15.
        return true;
    }

    public CastDeviceControllerListenerStub() {
        super("com.google.android.gms.cast.internal.ICastDeviceControllerListener");
    }
}
