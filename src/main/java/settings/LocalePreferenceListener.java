package settings;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;

import ru.bellevio.android.iptv.common.widget.LocalePicker;

/**
 * Applies a newly chosen language: once the value is stored, the settings screen is created again,
 * and each activity localizes itself from the stored value when it is created.
 */
public final class LocalePreferenceListener implements Preference.OnPreferenceChangeListener {

    private final LocalePicker picker;
    private final Context context;

    public LocalePreferenceListener(LocalePicker picker, Context context) {
        this.picker = picker;
        this.context = context;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is stored after this returns, so the recreation is posted.
        if (context instanceof Activity && !String.valueOf(newValue).equals(picker.getValue())) {
            new Handler(Looper.getMainLooper()).post(((Activity) context)::recreate);
        }
        return true;
    }
}
