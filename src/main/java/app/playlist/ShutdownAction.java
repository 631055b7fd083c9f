/*
 * Runnable that, for type 0, shows an add-playlist fragment's progress, and for any other type
 * cancels the sleep timer and ends the process with System.exit(0).
 */
package app.playlist;

import sleeptimer.SleepTimer;

public final class ShutdownAction implements Runnable {
    public final int type;
    public final Object target;

    public ShutdownAction(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        if (this.type != 0) {
            SleepTimer sleepTimer = (SleepTimer) this.target;
            SleepTimer instance = SleepTimer.instance;
            sleepTimer.cancel();
            System.exit(0);
            return;
        }
        AddPlaylistFragment.showProgress(((AddPlaylistFragment) this.target));
    }
}
