package ads.client;

import android.os.IInterface;

/**
 * Ads {@link IInterface}.<br>
 * Listener de la carga del anuncio renderizado a medida.
 */
public interface OnCustomRenderedAdLoadedListener extends IInterface {
}
