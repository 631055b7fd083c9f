/*
 * Runnable that reports a load failure to the listener stored on the bridge of its
 * AdLoaderCallbackImpl. It fetches the listener when it runs and logs any RemoteException instead
 * of rethrowing it.
 */
package app.ads2;

import android.os.RemoteException;

import ads.client.AdsLog;

final class LoadFailedNotifier implements Runnable {
    final AdLoaderCallbackImpl owner;

    LoadFailedNotifier(AdLoaderCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The listener is fetched again for the call below, so both reads see whatever is set at
        // run time.
        if (AdLoaderBridge.getListener(owner.bridge) != null) {
            try {
                // keeps the checked RemoteException catchable
                if (false) {
                    throw (RemoteException) null;
                }
                // Calls the no-argument failure method, so the listener gets no error details.
                AdLoaderBridge.getListener(owner.bridge).onAdFailedToLoad();
            } catch (RemoteException e) {
                AdsLog.warnWithThrowable("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }
}
