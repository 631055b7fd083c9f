package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A stored string value paired with a timestamp. Subclasses supply both keys and the period.
 */
public abstract class TimedPreference
{
    protected final SharedPreferences prefs;

    protected abstract String getTimeKey();
    protected abstract String getValueKey();

    public final boolean isExpired()
    {
        // Requires a stored value. With no stored time (0), any existing value counts as expired.
        // The stored time counts as expired from that very moment, so saveTimestamp locks at once.
        return hasValue() && System.currentTimeMillis() >= prefs.getLong(getTimeKey(), 0);
    }

    public final boolean hasValue()
    {
        return prefs.getString(getValueKey(), null) != null;
    }

    public final void saveTimestamp()
    {
        long timestamp = System.currentTimeMillis();
        prefs.edit().putLong(getTimeKey(), timestamp).apply();
    }

    /**
     * true stores the current time, and false stores the current time plus getPeriod().
     */
    public final void applyFlag(boolean result)
    {
        if (result)
            saveTimestamp();
        else
            scheduleNext();
    }

    protected abstract long getPeriod();

    public void saveValue(Context context, String value)
    {
        prefs.edit().putString(getValueKey(), value).apply();
    }

    public final boolean matchesStoredValue(String value)
    {
        // Null never matches, even when nothing is stored.
        return value != null
                && value.equals(prefs.getString(getValueKey(), null));
    }

    public final void scheduleNext()
    {
        long timestamp = System.currentTimeMillis() + getPeriod();
        prefs.edit().putLong(getTimeKey(), timestamp).apply();
    }

    /**
     * A value is enabled once one is stored (for the parental control: a PIN is set).
     */
    public final boolean isEnabled()
    {
        return hasValue();
    }

    /**
     * Locked while a stored value is past its time, the same test as isExpired.
     */
    public final boolean isLocked()
    {
        return isExpired();
    }

    /**
     * The lock state as a preference value; setEnabled writes it back through applyFlag.
     */
    public final Boolean getState()
    {
        return isExpired();
    }

    public final void setEnabled(Boolean locked)
    {
        applyFlag(locked);
    }

    /**
     * Unlocks for one more period from now.
     */
    public final void renew()
    {
        scheduleNext();
    }

    public TimedPreference(Context context)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
