/*
 * TimedPreference for the access-control PIN, supplying its value key, its lock-time key and a
 * period of 30000.
 */
package parentcontrol;

import android.content.Context;

import ru.bellevio.android.iptv.common.util.TimedPreference;

public final class AccessControlPinLock extends TimedPreference {
    private AccessControlPinLock(Context context) {
        super(context);
    }

    /**
     * The only way to build one, as the constructor is private.
     */
    public static AccessControlPinLock create(Context context) {
        return new AccessControlPinLock(context);
    }

    @Override // TimedPreference
    protected final String getValueKey() {
        return "access_control_pin_code";
    }

    @Override // TimedPreference
    protected final String getTimeKey() {
        return "access_control_lock_time";
    }

    @Override // TimedPreference
    protected final long getPeriod() {
        return 30000;
    }
}
