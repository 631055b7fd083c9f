package ads.client;

import ads2.MediationLoader;
import android.os.RemoteException;

/**
 * Forwards error.d() to the callback. A RemoteException is logged, not rethrown.
 */
final class MediationAdapterForwarder implements MediationLoader {
   final MediationErrorCallback callback;
   final AdServiceListener listener;

   MediationAdapterForwarder(MediationErrorCallback callback, AdServiceListener listener) {
      this.callback = callback;
      this.listener = listener;
   }

   @Override
   public final void onLoadError(q.a_2 error) {
      try {
         this.callback.onError(error.d());
      } catch (RemoteException e) {
         AdsLogger.errorWithThrowable("", e);
      }
   }
}
