/*
 * Sends the current logcat output by email when the preference is clicked, and shows a long toast
 * if either the read or the send throws IOException.
 */
package ru.bellevio.android.iptv.common.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.Toast;

import helpers.DiagnosticUtils;

import java.io.IOException;

public class SendLogPreference extends Preference {

    public SendLogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        try {
            DiagnosticUtils.sendLogByEmail(DiagnosticUtils.readLogcat(), getContext());
        } catch (IOException ignore) {
            // The exception itself is dropped; only the toast reports the failure.
            Toast.makeText(getContext(), "Can't obtain logs", Toast.LENGTH_LONG).show();
        }
    }
}
