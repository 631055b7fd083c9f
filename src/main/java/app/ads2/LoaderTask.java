package app.ads2;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import ads.client.AdsLog;

/**
 * One object the client creates: from Play services' creator when it gives one, else from the
 * fallback made here. createFromRemote makes it from the client API of the ads dynamite module
 * instead.
 */
abstract class LoaderTask {
    @Nullable
    protected abstract Object createFallback();

    public abstract Object createFromRemote(DynamiteCreator creator) throws RemoteException;

    @Nullable
    public abstract Object createFromCreator() throws RemoteException;

    /**
     * A failing or empty creator gives the fallback, which may itself be null.
     */
    @Nullable
    final Object create() {
        Object result = null;
        try {
            result = createFromCreator();
        } catch (RemoteException e) {
            AdsLog.logRemoteFailure(e);
        }
        return result != null ? result : createFallback();
    }
}
