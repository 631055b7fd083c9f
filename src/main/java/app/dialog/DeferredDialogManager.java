/*
 * Holds back a dialog fragment while its host is paused and shows it on the next resume(). Since
 * resumed starts false, every request made before the first resume() is deferred too. Only the
 * latest deferred request is kept. Each show is skipped when a fragment with the same tag, the
 * dialog's simple class name, is already in the FragmentManager. The host must call pause() and
 * resume() from its own lifecycle.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import ru.bellevio.android.iptv.common.util.DialogUtils;

public final class DeferredDialogManager {

    private final FragmentManager fragmentManager;
    private Runnable pendingShow;
    private boolean resumed;

    public DeferredDialogManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public final void showDialog(DialogFragment dialog) {

        // Two instances of the same class share a tag, so the second is dropped while the first is
        // shown.
        String tag = dialog.getClass().getSimpleName();
        if (resumed) {
            if (fragmentManager.findFragmentByTag(tag) == null) {
                DialogUtils.showDialogWithTag(fragmentManager, dialog, false, tag);
            }
        }
        else {
            // Replaces any earlier pending request, so only the last dialog asked for while paused
            // is shown.
            pendingShow = new DelayedDialogShow(
                    this,
                    dialog,
                    tag);
        }
    }

    static void showDialogNow(
        DeferredDialogManager host,
        DialogFragment fragment,
        boolean allowStateLoss,
        String tag) {

        // The tag is checked again here because a deferred show runs later, when a matching dialog
        // may already be present.
        if (host.fragmentManager.findFragmentByTag(tag) == null) {
            DialogUtils.showDialogWithTag(
                host.fragmentManager,
                fragment,
                allowStateLoss,
                tag);
        }
    }

    public final void pause() {
        resumed = false;
    }

    public final void resume() {
        resumed = true;
        if (pendingShow != null) {
            // resumed is already true when the pending show runs, and the slot is cleared
            // afterwards.
            pendingShow.run();
            pendingShow = null;
        }
    }
}
