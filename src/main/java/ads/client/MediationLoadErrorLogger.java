package ads.client;

import ads2.MediationLoader;
import android.os.RemoteException;

/**
 * Logs a failed mediation load, then reports it to the listener as loadAd, then setError, then
 * setVisibility.
 */
final class MediationLoadErrorLogger implements MediationLoader {
    final MediationAdapter adapter;
    final AdServiceListener listener;

    MediationLoadErrorLogger(MediationAdapter mediationAdapter, AdServiceListener adServiceListener) {
        this.adapter = mediationAdapter;
        this.listener = adServiceListener;
    }

    @Override
    public final void onLoadError(q.a_2 adError) {
        try {
            AdsLogger.debug(MediationAdapter.getAdapter(this.adapter).getClass().getCanonicalName() + "failed to loaded mediation ad: ErrorCode = " + adError.a() + ". ErrorMessage = " + adError.c() + ". ErrorDomain = " + adError.b());
            this.listener.loadAd(adError.d());
            this.listener.setError(adError.a(), adError.c());
            this.listener.setVisibility(adError.a());
        } catch (RemoteException e) {
            AdsLogger.errorWithThrowable("", e);
        }
    }
}
