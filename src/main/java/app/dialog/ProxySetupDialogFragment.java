/*
 * A title-and-message prompt with two buttons. Setup first calls initEpg on the application
 * object, then starts ProxySetupActivity. Cancel uses the empty ProxyCancelListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.ProxySetupActivity;
import ru.bellevio.android.iptv.common.IptvApplication;

public class ProxySetupDialogFragment extends DialogFragment {

	public static final int DEFAULT_CODE = 0;

	@NonNull
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dialog_proxy_title)
				.setMessage(R.string.dialog_proxy_message)
				.setPositiveButton(R.string.dialog_proxy_button_setup, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final FragmentActivity activity = getActivity();
						// Inside the anonymous listener, this is the listener, so the outer
						// fragment is named explicitly.
						final Fragment fragment = ProxySetupDialogFragment.this;
						// initEpg runs before the setup activity starts. getActivity() must be
						// non-null, so the fragment must still be attached.
						IptvApplication.fromActivity(activity).initEpg();
						fragment.startActivity(new Intent(activity, ProxySetupActivity.class));
					}
				}).setNegativeButton(R.string.button_cancel, new ProxyCancelListener())
				.create();
	}
}
