package cast;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.q0_2;

/**
 * Proxy for ICastDeviceController. Each method writes its arguments in a fixed order and sends
 * them with its own code: 1, 5, 8, 9, 11–14, 17, 18 or 19. Both the order and the code must match
 * the receiving side.
 */
public final class CastDeviceControllerProxy extends a_2 {

    public final void setVolume(boolean first, double volume, boolean second) {
        Parcel parcel = H();
        int i = q0_2.a;
        // Booleans go over the wire as int 1 or 0.
        parcel.writeInt(first ? 1 : 0);
        parcel.writeDouble(volume);
        parcel.writeInt(second ? 1 : 0);
        // The first flag, the volume and the second flag must stay in this order.
        P1(8, parcel);
    }

    CastDeviceControllerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.internal.ICastDeviceController");
    }

    public final void sendMessage(String namespace, String message) {
        Parcel parcel = H();
        parcel.writeString(namespace);
        parcel.writeString(message);
        q0_2.c(parcel, null);
        P1(14, parcel);
    }

    public final void launchApplication(String applicationId, LaunchOptions launchOptions) {
        Parcel parcel = H();
        parcel.writeString(applicationId);
        q0_2.c(parcel, launchOptions);
        P1(13, parcel);
    }

    public final void setListener(CastDeviceControllerListener castDeviceControllerListener) {
        Parcel parcel = H();
        q0_2.e(parcel, castDeviceControllerListener);
        P1(18, parcel);
    }

    public final void stopSession(String sessionId) {
        Parcel parcel = H();
        parcel.writeString(sessionId);
        P1(11, parcel);
    }

    /**
     * The caller's request id travels with the message, so the reply can be matched to it.
     */
    public final void sendRequest(String namespace, String message, long requestId) {
        Parcel parcel = H();
        parcel.writeString(namespace);
        parcel.writeString(message);
        parcel.writeLong(requestId);
        P1(9, parcel);
    }

    public final void joinChannel(String namespace) {
        Parcel parcel = H();
        parcel.writeString(namespace);
        P1(5, parcel);
    }

    public final void requestStatus(String namespace) {
        Parcel parcel = H();
        parcel.writeString(namespace);
        P1(12, parcel);
    }

    public final void requestApplicationStatus() {
        P1(1, H());
    }

    public final void requestStatusUpdate() {
        P1(19, H());
    }

    public final void requestMediaStatus() {
        P1(17, H());
    }
}
