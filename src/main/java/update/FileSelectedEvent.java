/*
 * A dialog fragment that offers to install a downloaded update: the positive button is bound to a
 * ConfirmClickListener made for this fragment with the argument 1, the negative button to the
 * shared CancelClickListener.INSTANCE, and onConfirmed starts the install through UpdateInstaller.
 */
package update;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.secuoia.player.R;

import parentcontrol.CancelClickListener;
import parentcontrol.ConfirmClickListener;
import ru.bellevio.android.iptv.common.updates.UpdateInstaller;

/**
 * Offers to install the update that has just been downloaded.
 */
public final class FileSelectedEvent extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.preference_update_title_new_version)
                .setMessage(R.string.update_ready_message)
                .setPositiveButton(R.string.button_install, new ConfirmClickListener(this, 1))
                .setNegativeButton(R.string.button_cancel, CancelClickListener.INSTANCE)
                .create();
    }

    public static void onConfirmed(FileSelectedEvent event) {
        // requireActivity throws IllegalStateException when the fragment is no longer attached, so
        // this has to be called while the dialog's fragment is still added to an activity.
        UpdateInstaller.installUpdate(event.requireActivity());
    }
}
