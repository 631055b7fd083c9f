package ads.client;

import androidx.annotation.Nullable;

import app.ads2.IVideoLifecycleCallbacks;
import app.ads2.VideoControllerStub;

/**
 * Ads {@link app.ads2.VideoControllerStub}.<br>
 * Guarda de forma sincronizada la devolución de llamada del ciclo de vida del anuncio en vídeo.
 */
public final class SynchronizedAdHolder extends VideoControllerStub {
    /**
     * Both the setter and the getter lock on this object. A read therefore returns the last
     * callback set, including null after clearing.
     */
    private final Object lock = new Object();
    /**
     * Interfaz para la {@link IVideoLifecycleCallbacks }.<br>
     * Devolución de llamada de los eventos del ciclo de vida del anuncio en vídeo.
     */
    @Nullable
    private volatile IVideoLifecycleCallbacks callback;

    public final void setCallback(@Nullable IVideoLifecycleCallbacks callback) {
        synchronized (lock) {
            this.callback = callback;
        }
    }

    @Nullable
    public final IVideoLifecycleCallbacks getCallback() {
        synchronized (lock) {
            return callback;
        }
    }
}
