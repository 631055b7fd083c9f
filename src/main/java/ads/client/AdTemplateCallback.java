package ads.client;

import android.os.RemoteException;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Ads {@link android.os.IInterface}.<br>
 * Callback de la plantilla del anuncio.
 */
public interface AdTemplateCallback extends IInterface {

    /**
     * Devuelve el binder creado a partir de los envoltorios indicados.
     *
     * @param object    primer envoltorio
     * @param content   segundo envoltorio
     * @param listener  tercer envoltorio
     * @return          binder
     */
    IBinder createTemplate(IObjectWrapper object, IObjectWrapper content, IObjectWrapper listener) throws RemoteException;
}
