/*
 * Plain preference shown as a locked feature. Its summary gets the available_in_pro note at
 * construction, each bound row is disabled, click listeners are dropped, and a click only logs an
 * event and opens another package.
 */
package ru.bellevio.android.iptv.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.secuoia.player.R;

import logging.TaskQueue;

import launcher.PlayerLauncher;

public class ProPreferenceStub extends Preference {

    @SuppressWarnings("unused")
    public ProPreferenceStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor calls this once. The super constructors do not re-enter these, so the
        // note is added a single time.
        updateSummary();
    }

    @SuppressWarnings("unused")
    public ProPreferenceStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSummary();
    }

    public ProPreferenceStub(Context context) {
        super(context);
        updateSummary();
    }

    @Override
    public final void setOnPreferenceClickListener(OnPreferenceClickListener onPreferenceClickListener) {
        // Click listeners are ignored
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
        // Repeated on every bind, so the row and all nested children stay disabled even when
        // reused.
        disableViewTree(view);
    }

    private void updateSummary() {
        // Prefix the summary with the Pro availability note
        CharSequence summary = getSummary();
        // For example, a summary Autoplay becomes the note in parentheses, a space, then Autoplay.
        // A null or empty summary becomes the note alone. Summaries set later are left as given.
        if (null != summary && summary.length() > 0) {
            setSummary(
                "(" + getContext().getResources().getString(R.string.available_in_pro) + ") " + summary);
        } else {
            setSummary(R.string.available_in_pro);
        }
    }

    @Override
    protected final void onClick() {
        // The event is queued under the Clicks category with the preference key. A null key
        // appears as the text null. The package name is fixed.
        TaskQueue.getInstance().enqueueEvent("Clicks", "IPTV Pro", "Pref: " + getKey(), 0);
        PlayerLauncher.openPackage(getContext(), "ru.bellevio.android.iptv.pro");
    }
}
