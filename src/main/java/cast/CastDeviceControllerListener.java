/*
 * Declares the events the cast device controller service reports back: connection and
 * disconnection, application launch and stop, status and volume changes, incoming namespace
 * messages, and the outcome of requests identified by a long request id. Every method declares
 * RemoteException because implementations are reached across a binder.
 */
package cast;

import android.os.RemoteException;
import android.os.IInterface;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzy;

public interface CastDeviceControllerListener extends IInterface {
    void onDisconnected(int reason) throws RemoteException;

    void onTimeoutReached(long requestId) throws RemoteException;

    void onMessageReceived(String namespace, byte[] message) throws RemoteException;

    void onFailed(int errorCode) throws RemoteException;

    /**
     * The stub decodes wasLaunched from an int, any nonzero value meaning true.
     */
    void onApplicationConnected(ApplicationMetadata applicationMetadata, String sessionId, String applicationStatus, boolean wasLaunched) throws RemoteException;

    void onRequestCompleted(long requestId, int statusCode) throws RemoteException;

    void onStatusUpdated(zza status) throws RemoteException;

    void onRequestFailed(int statusCode) throws RemoteException;

    void onInternalError(int errorCode) throws RemoteException;

    void onApplicationStopped() throws RemoteException;

    void onVolumeLevelChanged(int level) throws RemoteException;

    void onApplicationStatusChanged(String sessionId, String status) throws RemoteException;

    void onSessionStatus(int status) throws RemoteException;

    void onMediaStatusChanged(zzy mediaStatus) throws RemoteException;

    void onDeviceStatus(int status) throws RemoteException;
}
