/*
 * Dismisses the sleep timer dialog fragment on any touch of the view it is attached to, and
 * consumes the event.
 */
package sleeptimer;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDismissListener implements View.OnTouchListener {
    public final SleepTimerDialogFragment fragment;

    public TouchDismissListener(SleepTimerDialogFragment sleepTimerDialogFragment) {
        this.fragment = sleepTimerDialogFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SleepTimerDialogFragment sleepTimerDialogFragment = this.fragment;
        int unset = SleepTimerDialogFragment.UNSET;
        // Allowing state loss lets the dismissal go through even after the fragment's state has
        // been saved.
        sleepTimerDialogFragment.dismissAllowingStateLoss();
        return true;
    }
}
