/*
 * Base for local IMuteThisAdReason implementations. fromBinder returns null for a null binder and
 * the local object for an in-process binder. Any other binder is wrapped in a MuteReasonProxy.
 */
package app.ads2;

import android.os.IBinder;
import android.os.IInterface;

import ads.client.BinderStub;

public abstract class MuteReasonStub extends BinderStub implements MuteReason {
    protected MuteReasonStub() {
        super("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    public static MuteReason fromBinder(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
            return localInterface instanceof MuteReason ?
                    ((MuteReason) localInterface) : new MuteReasonProxy(binder);
        }
    }

}
