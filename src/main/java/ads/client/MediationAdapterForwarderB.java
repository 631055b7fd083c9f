/*
 * Error sink for a mediation load that reports the converted AdError through a result-style binder
 * callback instead of an error callback.
 */
package ads.client;

import ads.core.AdError;
import ads2.MediationLoader;
import android.os.RemoteException;

/**
 * Forwards error.toGmsError() to the callback's onResult. A RemoteException is logged, not rethrown.
 */
final class MediationAdapterForwarderB implements MediationLoader {
   final AdResultCallback2 callback;
   final AdServiceListener listener;

   MediationAdapterForwarderB(AdResultCallback2 callback, AdServiceListener listener) {
      this.callback = callback;
      this.listener = listener;
   }

   @Override
   public final void onLoadError(AdError error) {
      try {
         // onResult can throw RemoteException when the callback binder fails.
         this.callback.onResult(error.toGmsError());
      } catch (RemoteException e) {
         AdsLog.errorWithThrowable("", e);
      }
   }
}
