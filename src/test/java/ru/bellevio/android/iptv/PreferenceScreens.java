package ru.bellevio.android.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.secuoia.player.R;

import org.robolectric.shadows.ShadowDialog;

/** Taps on the settings screens and their PIN dialogs, as a user makes them. */
public final class PreferenceScreens {

    private PreferenceScreens() {
    }

    /** Taps the row of the preference in the screen's list. */
    public static void click(PreferenceActivity activity, String key) {
        Preference preference = activity.findPreference(key);
        ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                activity.getListView().performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    /** The PIN dialog now showing. */
    public static AlertDialog pinDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The error the PIN dialog now showing gives, or "". */
    public static String pinError() {
        CharSequence error = ((TextInputLayout) pinDialog().findViewById(R.id.pin_code_layout)).getError();
        return error == null ? "" : error.toString();
    }

    /** Types the PIN into the dialog now showing and taps OK. */
    public static AlertDialog enterPin(String pin) {
        AlertDialog dialog = pinDialog();
        ((TextView) dialog.findViewById(R.id.pin_code)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
