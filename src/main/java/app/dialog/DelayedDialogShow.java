/*
 * A deferred show request captured by DeferredDialogManager while paused. run() forwards the
 * stored fields to showDialogNow, which checks the tag at that moment.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;

final class DelayedDialogShow implements Runnable {

    final DeferredDialogManager host;

    final DialogFragment fragment;
    final boolean allowStateLoss;
    final String tag;

    DelayedDialogShow(
            DeferredDialogManager host,
            DialogFragment fragment,
            String tag
    ) {
        this.host = host;
        this.fragment = fragment;
        // The constructor takes no flag; allowStateLoss is always false for deferred shows.
        this.allowStateLoss = false;
        this.tag = tag;
    }

    @Override
    public void run() {
        DeferredDialogManager.showDialogNow(
                host,
                fragment,
                allowStateLoss,
                tag);
    }
}
