package ads.client;

import ads2.MediationLoader;
import android.os.RemoteException;

/**
 * Logs a failed mediation load, then reports it to the listener as loadAd, then setError, then
 * setVisibility.
 */
final class MediationLoadFailureLogger implements MediationLoader {
   final MediationAdapter adapter;
   final AdServiceListener listener;

   MediationLoadFailureLogger(MediationAdapter adapter, AdServiceListener listener) {
      this.adapter = adapter;
      this.listener = listener;
   }

   @Override
   public final void onLoadError(q.a_2 error) {
      try {
         AdsLogger.debug(MediationAdapter.getAdapter(this.adapter).getClass().getCanonicalName() + "failed to loaded mediation ad: ErrorCode = " + error.a() + ". ErrorMessage = " + error.c() + ". ErrorDomain = " + error.b());
         this.listener.loadAd(error.d());
         this.listener.setError(error.a(), error.c());
         this.listener.setVisibility(error.a());
      } catch (RemoteException e) {
         AdsLogger.errorWithThrowable("", e);
      }
   }
}
