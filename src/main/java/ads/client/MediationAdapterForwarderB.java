package ads.client;

import ads2.MediationLoader;
import android.os.RemoteException;

/**
 * Forwards error.d() to the callback's onResult. A RemoteException is logged, not rethrown.
 */
final class MediationAdapterForwarderB implements MediationLoader {
   final AdResultCallback2 callback;
   final AdServiceListener listener;

   MediationAdapterForwarderB(AdResultCallback2 callback, AdServiceListener listener) {
      this.callback = callback;
      this.listener = listener;
   }

   @Override
   public final void onLoadError(q.a_2 error) {
      try {
         this.callback.onResult(error.d());
      } catch (RemoteException e) {
         AdsLogger.errorWithThrowable("", e);
      }
   }
}
