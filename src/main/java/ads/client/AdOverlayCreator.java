package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import dynamic.IObjectWrapper;

/**
 * Ads {@link IInterface}.<br>
 * Creador del anuncio superpuesto.
 */
public interface AdOverlayCreator extends IInterface {

    /**
     * Devuelve el binder del anuncio superpuesto.
     *
     * @param object        envoltorio
     * @return              binder
     */
    IBinder createOverlay(IObjectWrapper object);
}
