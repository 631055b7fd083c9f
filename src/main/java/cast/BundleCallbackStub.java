package cast;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.cast.q0_2;
import com.google.android.gms.internal.cast.x_2;

/**
 * Binder stub for IBundleCallback; transaction code 1 carries one Bundle to onBundleReceived.
 */
public abstract class BundleCallbackStub extends x_2 implements BundleCallback {
    public BundleCallbackStub() {
        super("com.google.android.gms.cast.internal.IBundleCallback");
    }

    @Override
    protected final boolean H(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            Bundle bundle = (Bundle) q0_2.a(data, Bundle.CREATOR);
            q0_2.b(data);
            onBundleReceived(bundle);
            return true;
        }
        // Other codes return false, so they count as unhandled.
        return false;
    }
}
