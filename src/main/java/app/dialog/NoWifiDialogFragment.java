/*
 * Offers to open the system Wi-Fi settings screen or to continue without them. The dialog also has
 * a "not show again" checkbox. Both buttons write the inverted checkbox state through
 * Preferences.setCheckWifiState, so the choice is saved whichever button is pressed. Only the
 * positive button then starts the settings activity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.util.Preferences;

public class NoWifiDialogFragment extends DialogFragment {

	/**
	 * Kept as a field so both listeners read the checkbox state at click time, not at creation
	 * time.
	 */
	private CheckBox checkBox;

	@Override
	@NonNull
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_no_wifi, null);
		checkBox = (CheckBox)view.findViewById(R.id.not_show_again);
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dialog_no_wifi_title)
				.setView(view)
				.setPositiveButton(R.string.dialog_no_wifi_button_enable, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Inverted write: a ticked box stores false and an unticked box stores
						// true. The settings screen opens after the preference is saved.
						Preferences.getInstance(getActivity()).setCheckWifiState(!checkBox.isChecked());
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					}
				})
				.setNegativeButton(R.string.dialog_no_wifi_button_continue, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Same preference write as the positive button, with no navigation.
						Preferences.getInstance(getActivity()).setCheckWifiState(!checkBox.isChecked());
					}
				})
				.create();
	}
}
