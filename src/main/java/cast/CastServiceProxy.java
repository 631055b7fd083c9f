package cast;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.q0_2;

/**
 * All three calls write the callback and then the namespace array. They differ only in their code:
 * 5, 6 or 7.
 */
public final class CastServiceProxy extends a_2 {
    CastServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.internal.ICastService");
    }

    /**
     * Uses code 5; unregisterCallback uses 7 and requestApplications uses 6, with the same layout.
     */
    public final void registerCallback(BundleCallback bundleCallback, String[] namespaces) {
        Parcel parcel = H();
        q0_2.e(parcel, bundleCallback);
        parcel.writeStringArray(namespaces);
        P1(5, parcel);
    }

    public final void unregisterCallback(BundleCallback bundleCallback, String[] namespaces) {
        Parcel parcel = H();
        q0_2.e(parcel, bundleCallback);
        parcel.writeStringArray(namespaces);
        P1(7, parcel);
    }

    public final void requestApplications(BundleCallback bundleCallback, String[] namespaces) {
        Parcel parcel = H();
        q0_2.e(parcel, bundleCallback);
        parcel.writeStringArray(namespaces);
        P1(6, parcel);
    }
}
