/*
 * Turns a load error from the mediation loader into a failure call on a RewardedCallback,
 * converting it first with toGmsError. The AdServiceListener is only stored here.
 */
package ads.client;

import android.os.RemoteException;

import ads.core.AdError;
import ads2.MediationLoader;

final class AdResultCallback
  implements MediationLoader
{
  final RewardedCallback resultListener;
  final AdServiceListener listener;
  
  AdResultCallback(RewardedCallback resultListener, AdServiceListener listener)
  {
    this.resultListener = resultListener;
    this.listener = listener;
  }
  
  @Override
  public final void onLoadError(AdError error)
  {
    // A RemoteException from the remote callback is logged with an empty message and not rethrown,
    // so the failure is dropped.
    try
    {
      this.resultListener.onFailure(error.toGmsError());
      return;
    }
    catch (RemoteException e)
    {
      AdsLog.errorWithThrowable("", e);
    }
  }
}
