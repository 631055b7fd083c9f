/*
 * Asks for a folder name. On OK, the EditText contents go to createFolder on the hosting
 * SelectDirectoryActivity; Cancel only dismisses. The inputView field carries the inflated view
 * from onCreateDialog into the later click callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.SelectDirectoryActivity;

public class NewFolderDialogFragment extends DialogFragment {

	/**
	 * Assigned in onCreateDialog and read in the OK listener. It must be the same view passed to
	 * setView, or findViewById would not reach the text the user typed.
	 */
	private View inputView;

	@Override
	@NonNull
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inputView = inflater.inflate(R.layout.dialog_new_folder, null);
		return new AlertDialog.Builder(getActivity())
				.setView(inputView)
				.setNegativeButton(R.string.button_cancel, null)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								EditText editText = (EditText)inputView.findViewById(R.id.new_folder);
								// The host activity must be a SelectDirectoryActivity; any other
								// host fails this cast with ClassCastException.
								final SelectDirectoryActivity activity = (SelectDirectoryActivity)getActivity();
								// The text is passed as typed, including an empty string; nothing
								// here checks it.
								activity.createFolder(editText.getText().toString());
							}
						}
				)
				.create();
	}
}
