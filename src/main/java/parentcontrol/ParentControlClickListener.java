/*
 * Preference click handler that passes the clicked preference and the stored activity to
 * ParentControlPreferenceActivity.checkPinAndShowCategories.
 */
package parentcontrol;

import android.preference.Preference;

import ru.bellevio.android.iptv.common.preference.ParentControlPreferenceActivity;

public final class ParentControlClickListener implements Preference.OnPreferenceClickListener {
    public final ParentControlPreferenceActivity activity;

    public ParentControlClickListener(ParentControlPreferenceActivity parentControlPreferenceActivity) {
        this.activity = parentControlPreferenceActivity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        ParentControlPreferenceActivity.checkPinAndShowCategories(this.activity, preference);
        // Returning true marks the click as handled.
        return true;
    }
}
