/*
 * Routes a click to one of four actions chosen by an integer type, with the target cast to the
 * class that action needs. Type 0 opens search from a browse fragment, 1 confirms a PIN dialog, 2
 * passes the click to the video activity, and any other value closes the sleep timer dialog and
 * cancels the sleep timer. A target that does not match its type fails with ClassCastException at
 * click time.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.parent.PinCodeDialog;
import ru.bellevio.android.iptv.common.player.VideoActivity;

import sleeptimer.SleepTimer;
import sleeptimer.SleepTimerDialogFragment;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                BaseBrowseFragment fragment = (BaseBrowseFragment) target;
                NavHostFragment.findNavController(fragment).navigate(R.id.actionSearch);
                return;
            case 1:
                PinCodeDialog pinCodeDialog = (PinCodeDialog) target;
                PinCodeDialog.handleOk(pinCodeDialog);
                return;
            case 2:
                VideoActivity activity = (VideoActivity) target;
                VideoActivity.handleButtonClick(activity);
                return;
            // Any type other than 0, 1 or 2 lands here, so the target must then be a
            // SleepTimerDialogFragment.
            default:
                SleepTimerDialogFragment dialog = (SleepTimerDialogFragment) target;
                int valueGreaterZero = SleepTimerDialogFragment.UNSET;
                dialog.dismissAllowingStateLoss();
                SleepTimer.getInstance().cancel();
                return;
        }
    }

    public ActionClickListener(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }
}
