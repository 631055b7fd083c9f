/*
 * Wraps a MuteReason and fetches its reason once, at construction. toString returns that cached
 * string, which is null if the binder call failed.
 */
package app.ads2;

import android.os.RemoteException;

import ads.client.AdsLog;

public final class MuteReasonHolder {
    private final MuteReason mediator;
    private final String reason;

    public MuteReasonHolder(MuteReason mediator) {
        this.mediator = mediator;
        String reason;
        try  {
            // keeps the checked RemoteException catchable
            if (false) {
                throw (RemoteException) null;
            }
            // The only remote call; later toString calls reuse its result.
            reason = mediator.getReason();
        } catch (RemoteException e) {
            AdsLog.errorWithThrowable("", e);
            // The failure is logged and the holder stays usable, with toString returning null.
            reason = null;
        }
        this.reason = reason;
    }

    @Override
    public final String toString() {
        return reason;
    }

}
