/*
 * Stores ad consent in the default SharedPreferences through one process-wide instance that keeps
 * the application context. saveConsent writes both values with apply, and the getters read them
 * back on every call, using defaults when a key is absent.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.ads.consent.ConsentStatus;

public final class ConsentManager {
    private static ConsentManager instance;
    private final Context context;

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
           // Keeping the application context means the singleton holds no reference to an Activity
           // passed in.
           instance = new ConsentManager(context.getApplicationContext());
        }
        return instance;
    }

    private ConsentManager(Context context) {
        this.context = context;
    }

    public ConsentStatus getConsentStatus() {
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        final ConsentStatus status = ConsentStatus.UNKNOWN;
        // The status is stored as its enum ordinal; a missing key yields UNKNOWN, and a stored
        // value outside the values() range, such as -1, also falls back to UNKNOWN.
        final int value = preferences.getInt("ad_consent_status",
                status.ordinal());
        final ConsentStatus[] values = ConsentStatus.values();
        return value >= 0 && value < values.length ? values[value]
                : status;
    }

    public boolean isLocationInEeaOrUnknown() {
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // With no saved answer, the user is treated as in the EEA or an unknown location.
        return preferences.getBoolean("ad_consent_is_location_in_eea_or_unknown", true);
    }

    public void saveConsent(ConsentStatus status, boolean isLocationInEeaOrUnknown) {
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        preferences
                .edit()
                .putInt("ad_consent_status", status.ordinal())
                .putBoolean("ad_consent_is_location_in_eea_or_unknown", isLocationInEeaOrUnknown)
                .apply();
    }
}
