/*
 * Reports a mediation load failure. It logs the adapter's class name with the error's code,
 * message and domain. It then passes the error on to the AdServiceListener through loadAd,
 * setError and setVisibility, and logs any RemoteException.
 */
package ads.client;

import android.os.RemoteException;

import ads.core.AdError;
import ads2.MediationLoader;

final class MediationLoadFailureListener
  implements MediationLoader
{
  final MediationAdapter adapter;
  final AdServiceListener listener;
  
  MediationLoadFailureListener(MediationAdapter adapter, AdServiceListener listener)
  {
    this.adapter = adapter;
    this.listener = listener;
  }
  
  @Override
  public final void onLoadError(AdError error)
  {
    try
    {
      // getCanonicalName returns null for anonymous or local classes, and the log then shows
      // "null".
      AdsLog.debug(MediationAdapter.getAdapter(this.adapter).getClass().getCanonicalName() + "failed to load mediation ad: ErrorCode = " + error.getCode() + ". ErrorMessage = " + error.getMessage() + ". ErrorDomain = " + error.getDomain());
      // The converted error from toGmsError goes first, before the raw code and message.
      this.listener.loadAd(error.toGmsError());
      // The three calls are made in this order; a RemoteException from one skips the rest
      // and is only logged.
      this.listener.setError(error.getCode(), error.getMessage());
      this.listener.setVisibility(error.getCode());
      return;
    }
    catch (RemoteException e)
    {
      AdsLog.errorWithThrowable("", e);
    }
  }
}
