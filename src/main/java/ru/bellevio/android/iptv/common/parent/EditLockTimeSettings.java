/*
 * Lock-time settings for PIN-protected editing: they read the same stored PIN as the view
 * settings, but use their own time key and a one-minute period.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.Context;

import java.util.concurrent.TimeUnit;

final class EditLockTimeSettings extends ParentalControlSettings {

    EditLockTimeSettings(Context context) {
        super(context);
    }

    @Override
    public long getPeriod() {
        // One minute, 60,000 ms.
        return TimeUnit.MINUTES.toMillis(1);
    }

    @Override
    protected String getTimeKey() {
        return EDIT_LOCK_TIME_KEY;
    }
}
