/*
 * Checkbox preference shown as a locked feature. Its summary gets the available_in_pro note at
 * construction, each bound row is disabled, and a click logs an event and opens another package
 * instead of toggling.
 */
package ru.bellevio.android.iptv.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.secuoia.player.R;

import logging.TaskQueue;

import launcher.PlayerLauncher;

public class ProCheckBoxPreferenceStub extends CheckBoxPreference {

    @SuppressWarnings("unused")
    public ProCheckBoxPreferenceStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor calls this exactly once. The super constructors chain only among
        // themselves, so the note is not added twice.
        updateSummary();
    }

    @SuppressWarnings("unused")
    public ProCheckBoxPreferenceStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSummary();
    }

    public ProCheckBoxPreferenceStub(Context context) {
        super(context);
        updateSummary();
    }

    private void disableViewTree(View view) {
        view.setEnabled(false);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                disableViewTree(viewGroup.getChildAt(i));
            }
        }
    }

    @Override
    protected final void onBindView(View view) {
        super.onBindView(view);
        // Runs after every bind, so a reused row stays disabled down to each nested child.
        disableViewTree(view);
    }

    private void updateSummary() {
        // Prefix the summary with the Pro availability note
        CharSequence summary = getSummary();
        // For example, a summary Autoplay becomes the note in parentheses, a space, then Autoplay.
        // A null or empty summary becomes the note alone. Later setSummary calls get no note.
        if (null != summary && summary.length() > 0) {
            setSummary(
                "(" + getContext().getResources().getString(R.string.available_in_pro) + ") " + summary);
        } else {
            setSummary(R.string.available_in_pro);
        }
    }

    @Override
    protected final void onClick() {
        // super.onClick is not called, so the checked state never changes. A null key is logged as
        // the text null.
        TaskQueue.getInstance().enqueueEvent("Clicks", "IPTV Pro", "Pref: " + getKey(), 0);
        PlayerLauncher.openPackage(getContext(), "ru.bellevio.android.iptv.pro");
    }
}
