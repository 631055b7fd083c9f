package ads.client;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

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
    IBinder createOverlay(IObjectWrapper object) throws RemoteException;
}
