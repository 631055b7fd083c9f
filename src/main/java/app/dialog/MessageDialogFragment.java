/*
 * Shows a plain message read from the "MESSAGE_KEY" argument, with an OK button whose null
 * listener only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.secuoia.player.R;

public class MessageDialogFragment extends DialogFragment {

	@Override
	@NonNull
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Context context = getContext();
		final Bundle args = getArguments();
		// When no arguments bundle was set, no dialog is built and null is returned.
		if (args != null) {
			// Bundle.getString gives null when the key is absent.
			final String message = args.getString("MESSAGE_KEY");
			final Resources resources = context.getResources();
			return new AlertDialog.Builder(context)
							   .setMessage(message)
							   .setPositiveButton(resources.getString(
					R.string.button_ok), null)
							   .create();
		}
		return null;
	}
}
