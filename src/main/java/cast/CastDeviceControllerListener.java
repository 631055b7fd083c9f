package cast;

import android.os.IInterface;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzab;

/**
 * Parameters match what the stub reads for each code. Some fields are read and dropped before the
 * call.
 */
public interface CastDeviceControllerListener extends IInterface {
    void onDisconnected(int reason);

    void onTimeoutReached(long requestId);

    void onMessageReceived(String namespace, byte[] message);

    void onFailed(int errorCode);

    void onApplicationConnected(ApplicationMetadata applicationMetadata, String sessionId, String applicationStatus, boolean wasLaunched);

    void onRequestCompleted(long requestId, int statusCode);

    void onStatusUpdated(zza status);

    void onRequestFailed(int statusCode);

    void onInternalError(int errorCode);

    /**
     * Takes no arguments; the values sent with code 4 are discarded in the stub.
     */
    void onApplicationStopped();

    void onVolumeLevelChanged(int level);

    void onApplicationStatusChanged(String sessionId, String status);

    void onSessionStatus(int status);

    void onMediaStatusChanged(zzab mediaStatus);

    void onDeviceStatus(int status);
}
