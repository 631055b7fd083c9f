/*
 * View lock-time settings that inherit the shared PIN key and VIEW_LOCK_TIME_KEY, with a period of
 * one day.
 */
package ru.bellevio.android.iptv.common.parent;

import android.content.Context;

import java.util.concurrent.TimeUnit;

final class ViewLockTimeSettings extends ParentalControlSettings {

    ViewLockTimeSettings(Context context) {
        super(context);
    }

    @Override
    protected long getPeriod() {
        // 24 hours, 86,400,000 ms.
        return TimeUnit.DAYS.toMillis(1);
    }
}
