/*
 * Preference click handler that starts the update flow through
 * UpdatePreferenceActivity.startUpdate for the activity and preference captured at construction.
 */
package parentcontrol;

import android.preference.Preference;

import ru.bellevio.android.iptv.common.preference.UpdatePreferenceActivity;

public final class UpdateClickListener implements Preference.OnPreferenceClickListener {
    public final UpdatePreferenceActivity activity;
    public final Preference preference;

    public UpdateClickListener(UpdatePreferenceActivity updatePreferenceActivity, Preference preference2) {
        this.activity = updatePreferenceActivity;
        this.preference = preference2;
    }

    /**
     * The clicked preference argument is ignored and the stored one is passed instead; returns
     * true to consume the click.
     */
    public final boolean onPreferenceClick(Preference preference2) {
        UpdatePreferenceActivity.startUpdate(this.activity, this.preference);
        return true;
    }
}
