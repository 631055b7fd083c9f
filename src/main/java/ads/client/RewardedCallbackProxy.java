/*
 * Client-side proxy for RewardedCallback that sends onFailure as a one-way transaction with code
 * 4, writing the zze as a parcelable under the rtb IRewardedCallback token.
 */
package ads.client;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class RewardedCallbackProxy extends BinderProxy implements RewardedCallback {
    RewardedCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.mediation.client.rtb.IRewardedCallback");
    }

    @Override
    public final void onFailure(zze zze) throws RemoteException {
        Parcel rej = newRequestParcel();
        ParcelUtils.writeParcelable(rej, zze);
        transactOneway(4, rej);
    }
}
