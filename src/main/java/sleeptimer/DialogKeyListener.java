/*
 * Handles keys for the sleep timer dialog so the D-pad can put a focused SelectableNumberPicker
 * into and out of a selected state. Only key-down events are examined. CENTER or ENTER toggles the
 * selection, and BACK is consumed only when it clears a selection; otherwise the dialog's normal
 * handling runs.
 */
package sleeptimer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import java.util.Objects;

import ru.bellevio.android.iptv.common.widget.SelectableNumberPicker;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final SleepTimerDialogFragment fragment;

    public DialogKeyListener(SleepTimerDialogFragment sleepTimerDialogFragment) {
        this.fragment = sleepTimerDialogFragment;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        SleepTimerDialogFragment sleepTimerDialogFragment = this.fragment;
        int unset = SleepTimerDialogFragment.UNSET;
        Objects.requireNonNull(sleepTimerDialogFragment);
        // Action 0 is ACTION_DOWN; returning false for the matching up event leaves that event to
        // the dialog.
        if (keyEvent.getAction() != 0) {
            return false;
        }
        boolean handled = false;
        // DPAD_CENTER / ENTER toggles the selection of the focused picker
        if (keyCode == 23 || keyCode == 66) {
            Dialog dialog = sleepTimerDialogFragment.getDialog();
            View currentFocus = dialog == null ? null : dialog.getCurrentFocus();
            if (currentFocus instanceof SelectableNumberPicker) {
                currentFocus.setSelected(!currentFocus.isSelected());
                handled = true;
            }
            // When the focus is not a picker, the key falls through and, since it is not BACK,
            // returns false.
            if (handled) {
                return true;
            }
        }
        // BACK only deselects a selected picker
        if (keyCode != 4) {
            return false;
        }
        Dialog dialog2 = sleepTimerDialogFragment.getDialog();
        View currentFocus2 = dialog2 != null ? dialog2.getCurrentFocus() : null;
        if ((currentFocus2 instanceof SelectableNumberPicker) && currentFocus2.isSelected()) {
            currentFocus2.setSelected(false);
            handled = true;
        }
        // False lets BACK reach the dialog's default handling when no picker was selected.
        return handled;
    }
}
