/*
 * Mediation load callback that logs a failure and relays it to an ad-service listener.
 */
package ads.client;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import ads.core.AdError;
import com.google.android.gms.ads.mediation.Adapter;
import ads2.MediationLoader;

final class MediationErrorCallback implements MediationLoader {

    final AdServiceListener adListener; // listener de los servicios de anuncio
    final Adapter adRequest;

    MediationErrorCallback(AdServiceListener adListener, Adapter adRequest) {
        this.adListener = adListener;
        this.adRequest = adRequest;
    }

    @Override
    public final void onLoadError(@NonNull AdError error) {
        // The three listener calls run in order; a RemoteException from any of them skips the rest
        // and is only logged.
        try {
            AdsLog.debug(adRequest.getClass().getCanonicalName() + "failed to load mediation ad: ErrorCode = " + error.getCode() + ". ErrorMessage = " + error.getMessage() + ". ErrorDomain = " + error.getDomain());
            // Passes the converted error first, then the code and message, then the code again to
            // setVisibility.
            adListener.loadAd(error.toGmsError());
            adListener.setError(error.getCode(), error.getMessage());
            adListener.setVisibility(error.getCode());
        } catch (RemoteException e) {
            AdsLog.errorWithThrowable("", e);
        }
    }
}
