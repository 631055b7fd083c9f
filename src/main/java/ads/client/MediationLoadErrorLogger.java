/*
 * Reports a failed mediation load. It logs the adapter's class name with the error's code, message
 * and domain, then tells the listener three things in turn: the converted error, the code with the
 * message, and the code alone.
 */
package ads.client;

import ads.core.AdError;
import ads2.MediationLoader;
import android.os.RemoteException;

final class MediationLoadErrorLogger implements MediationLoader {
    final MediationAdapter adapter;
    final AdServiceListener listener;

    MediationLoadErrorLogger(MediationAdapter mediationAdapter, AdServiceListener adServiceListener) {
        this.adapter = mediationAdapter;
        this.listener = adServiceListener;
    }

    @Override
    public final void onLoadError(AdError adError) {
        try {
            // For example, code 3, message m and domain d give a log line ending in ErrorCode = 3.
            // ErrorMessage = m. ErrorDomain = d.
            AdsLog.debug(MediationAdapter.getAdapter(this.adapter).getClass().getCanonicalName() + "failed to loaded mediation ad: ErrorCode = " + adError.getCode() + ". ErrorMessage = " + adError.getMessage() + ". ErrorDomain = " + adError.getDomain());
            // The three listener calls run in order, and if one throws RemoteException, the later
            // ones are skipped.
            this.listener.loadAd(adError.toGmsError());
            this.listener.setError(adError.getCode(), adError.getMessage());
            this.listener.setVisibility(adError.getCode());
        } catch (RemoteException e) {
            AdsLog.errorWithThrowable("", e);
        }
    }
}
