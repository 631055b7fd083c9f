/*
 * Confirm handler of the EULA dialog. It stores acceptance as "eula_accepted" in the default
 * SharedPreferences, passes the activity's current intent to PlaylistLauncher, then finishes the
 * activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.bellevio.android.iptv.common.util.PlaylistLauncher;

final public class EulaAcceptListener implements DialogInterface.OnClickListener {

	public final EulaDialogFragment fragment;

	public EulaAcceptListener(EulaDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final EulaDialogFragment f = fragment;
		final int default_code = EulaDialogFragment.DEFAULT_CODE;
		Activity activity;

		final SharedPreferences preferences =
			PreferenceManager.getDefaultSharedPreferences(f.requireContext());
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so later reads in this process already see true.
		preferences.edit().putBoolean("eula_accepted", true).apply();

		// requireActivity throws if the fragment is detached when the button is clicked.
		activity = f.requireActivity();
		Intent intent = activity.getIntent();
		(new PlaylistLauncher(activity)).handleIntent(activity, intent);
		// Finishing comes after handleIntent, so the launcher still works with the intent that
		// started this activity.
		activity.finish();
	}
}
