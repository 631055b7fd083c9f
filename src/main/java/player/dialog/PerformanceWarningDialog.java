/*
 * Shows a warning over VideoActivity that Back and outside touches can't close, with OK, never-ask
 * and cancel buttons. Each button is handled by its own listener class, which first checks the
 * mode read from the "type" argument.
 */
package player.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.action.ActionCodes;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.player.VideoActivity;

public class PerformanceWarningDialog extends DialogFragment {

    static int getWarningMode(PerformanceWarningDialog dialog) {
        // The "type" argument is an index into the array from ActionCodes.values(1); the button
        // listeners call this to decide whether to act.
        return ActionCodes.values(1)[dialog.getArguments().getInt("type")];
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancel disabled, one of the three buttons has to close the dialog.
        this.setCancelable(false);
        // The cast requires the host to be a VideoActivity, which the cancel listener later
        // finishes.
        VideoActivity activity = (VideoActivity)this.requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Only the mode with ordinal 0, the same value as TYPE_DEFAULT, gets a title and a
        // message.
        if (ActionCodes.ordinal(ActionCodes.values(1)[this.getArguments().getInt("type")]) == 0) {
            builder.setTitle(R.string.dialog_performance_warning_title);
            builder.setMessage(R.string.dialog_performance_warning_message);
        }

        builder.setPositiveButton(android.R.string.ok, new WarningConfirmListener(this));
        builder.setNeutralButton(R.string.ok_never_ask, new WarningNeverAskListener(this));
        builder.setNegativeButton(android.R.string.cancel, new WarningCancelListener(this, activity));
        return builder.create();
    }
    public static final int TYPE_DEFAULT = 0;
}
