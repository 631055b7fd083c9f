package app.ads2;

import android.os.RemoteException;

import ads.client.AdsLog;

/**
 * Posted by LiteAdLoader.loadAd. It reads the loader's listener when it runs, so a
 * later-set listener is notified. With none set, nobody is.
 */
final class InitFailedNotifier implements Runnable {
    final LiteAdLoader owner;

    InitFailedNotifier(LiteAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (LiteAdLoader.getListener(this.owner) != null ) {
            try {
                // keeps the checked RemoteException catchable
                if (false) {
                    throw (RemoteException) null;
                }
                LiteAdLoader.getListener(this.owner).onAdFailedToLoad();
            } catch (RemoteException e) {
                AdsLog.warnWithThrowable("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }

}
