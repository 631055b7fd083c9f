package ads.client;

import android.os.RemoteException;

import ads.core.AdError;
import ads2.MediationLoader;

final class MediationSuccessCallback implements MediationLoader {

    final AdLoader adLoader;                // cargador del anuncio
    final AdServiceListener listener;       // listener de los servicios de anuncio

    MediationSuccessCallback(AdLoader adLoader, AdServiceListener listener) {
        this.adLoader = adLoader;
        this.listener = listener;
    }

    /**
     * The error is converted with toGmsError before it crosses to the loader.
     */
    @Override
    public final void onLoadError(AdError error) {
        try {
            adLoader.reportError(error.toGmsError());
        } catch (RemoteException e) {
            AdsLog.errorWithThrowable("", e);
        }
    }
}
