/*
 * Base for the timed parental-control settings. Every subclass shares one stored PIN under
 * VIEW_PIN_CODE_KEY, and each may use its own lock-time key, with VIEW_LOCK_TIME_KEY as the
 * default. Saving a new PIN through any subclass also stamps both the view and the edit lock
 * times.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.Context;

import ru.bellevio.android.iptv.common.util.TimedPreference;

/**
 * Stores the parental control PIN code and its lock times.
 */
public abstract class ParentalControlSettings extends TimedPreference {

    public final static String VIEW_PIN_CODE_KEY = "parental_control_pin_code";
    public final static String VIEW_LOCK_TIME_KEY = "parental_control_lock_time_view";
    public final static String EDIT_LOCK_TIME_KEY = "parental_control_lock_time_edit";

    public static TimedPreference viewSettings(Context context) {
        return new ViewLockTimeSettings(context);
    }
    public static TimedPreference editSettings(Context context) {
        return new EditLockTimeSettings(context);
    }

    ParentalControlSettings(Context context) {
        super(context);
    }

    @Override
    protected final String getValueKey() {
        return VIEW_PIN_CODE_KEY;
    }

    @Override
    protected String getTimeKey() {
        return VIEW_LOCK_TIME_KEY;
    }

    @Override
    public final void saveValue(Context context, String value) {

        // Both timestamps are saved before the PIN itself, whichever subclass receives the call.
        viewSettings(context).saveTimestamp();
        editSettings(context).saveTimestamp();
        super.saveValue(context, value);
    }
}
