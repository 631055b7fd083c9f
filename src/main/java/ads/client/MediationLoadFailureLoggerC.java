/*
 * Handles a mediation load failure. It logs the adapter class and the error details, then forwards
 * the converted error, the code with the message, and the code alone to the listener.
 */
package ads.client;

import ads.core.AdError;
import ads2.MediationLoader;
import android.os.RemoteException;

final class MediationLoadFailureLoggerC implements MediationLoader {
   final MediationAdapter adapter;
   final AdServiceListener listener;

   MediationLoadFailureLoggerC(MediationAdapter adapter, AdServiceListener listener) {
      this.adapter = adapter;
      this.listener = listener;
   }

   @Override
   public final void onLoadError(AdError error) {
      try {
         AdsLog.debug(MediationAdapter.getAdapter(this.adapter).getClass().getCanonicalName() + "failed to load mediation ad: ErrorCode = " + error.getCode() + ". ErrorMessage = " + error.getMessage() + ". ErrorDomain = " + error.getDomain());
         // These binder calls run in sequence, so a RemoteException from one means the calls after
         // it never happen.
         this.listener.loadAd(error.toGmsError());
         this.listener.setError(error.getCode(), error.getMessage());
         this.listener.setVisibility(error.getCode());
      } catch (RemoteException e) {
         AdsLog.errorWithThrowable("", e);
      }
   }
}
