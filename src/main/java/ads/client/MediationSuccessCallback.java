/*
 * Mediation load callback that converts a load error with toGmsError and forwards it to the
 * loader's onError.
 */
package ads.client;

import android.os.RemoteException;

import ads.core.AdError;
import ads2.MediationLoader;

final class MediationSuccessCallback implements MediationLoader {

    final AdLoadErrorCallback adLoader;                // cargador del anuncio
    final AdServiceListener listener;       // listener de los servicios de anuncio

    MediationSuccessCallback(AdLoadErrorCallback adLoader, AdServiceListener listener) {
        this.adLoader = adLoader;
        this.listener = listener;
    }

    @Override
    public final void onLoadError(AdError error) {
        // A RemoteException from the remote call is logged with an empty message and is not
        // rethrown.
        try {
            adLoader.onError(error.toGmsError());
        } catch (RemoteException e) {
            AdsLog.errorWithThrowable("", e);
        }
    }
}
