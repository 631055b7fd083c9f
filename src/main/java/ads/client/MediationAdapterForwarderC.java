/*
 * Error sink for a mediation load: onLoadError turns the adapter's AdError into its converted form
 * and passes it to a binder callback.
 */
package ads.client;

import ads.core.AdError;
import ads2.MediationLoader;
import android.os.RemoteException;

/**
 * Forwards error.toGmsError() to the callback. A RemoteException is logged, not rethrown.
 */
final class MediationAdapterForwarderC implements MediationLoader {
   final AdLoadErrorCallback callback;
   final AdServiceListener listener;

   MediationAdapterForwarderC(AdLoadErrorCallback callback, AdServiceListener listener) {
      this.callback = callback;
      this.listener = listener;
   }

   @Override
   public final void onLoadError(AdError error) {
      try {
         // onError can throw RemoteException when the callback binder fails.
         this.callback.onError(error.toGmsError());
      } catch (RemoteException e) {
         AdsLog.errorWithThrowable("", e);
      }
   }
}
