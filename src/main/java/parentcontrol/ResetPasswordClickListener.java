/*
 * On a preference click, shows a yes/no dialog asking to reset the access-control password. Yes
 * runs a kind 0 ConfirmClickListener that resets access control, and No cancels through
 * CancelClickListener.
 */
package parentcontrol;

import android.app.Activity;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.preference.AccessControlPreferenceActivity;

public final class ResetPasswordClickListener implements Preference.OnPreferenceClickListener {
    public final AccessControlPreferenceActivity activity;

    public ResetPasswordClickListener(AccessControlPreferenceActivity accessControlPreferenceActivity) {
        this.activity = accessControlPreferenceActivity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Activity activity2 = this.activity;
        int state = AccessControlPreferenceActivity.state;
        // Skips the dialog while the activity is finishing; the click still counts as handled.
        if (!activity2.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
            // setCancelable(false) keeps back presses and outside touches from dismissing it, so
            // the user must pick Yes or No.
            builder.setMessage(R.string.access_control_reset_password_dialog_title).setCancelable(false).setPositiveButton(android.R.string.yes, new ConfirmClickListener(activity2, 0)).setNegativeButton(android.R.string.no, CancelClickListener.INSTANCE);
            builder.create().show();
        }
        return true;
    }
}
