/*
 * Shows the license agreement layout with two buttons. Confirm goes to EulaAcceptListener, which
 * records acceptance and continues. Cancel goes to ExitOnClickListener, which ends the process.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.secuoia.player.R;

public class EulaDialogFragment extends DialogFragment {
	public static final int DEFAULT_CODE = 0;

	@Override
	@NonNull
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {
		// getActivity() is dereferenced directly, so the fragment must be attached when the dialog
		// is created.
		final View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_eula, null);
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dialog_eula_title)
				.setView(view)
				.setPositiveButton(R.string.button_confirm, new EulaAcceptListener(this))
				.setNegativeButton(R.string.button_cancel, ExitOnClickListener.INSTANCE)
				.create();
	}

}
