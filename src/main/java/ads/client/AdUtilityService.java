package ads.client;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store of ad flag values: the client's shared preferences of flags, read once it is
 * initialized with a context. A value of another type than asked, or a missing one, gives the
 * default.
 */
public final class AdUtilityService implements FlagReader {
    private volatile SharedPreferences preferences;

    public final void initialize(Context context) {
        preferences = context.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
        StartClickListener.setFlagReader(this);
    }

    private Object value(String key) {
        SharedPreferences preferences = this.preferences;
        return preferences == null ? null : preferences.getAll().get(key);
    }

    @Override
    public final Boolean getBoolean(String key, boolean defaultValue) {
        Object value = value(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Override
    public final Double getDouble(String key, double defaultValue) {
        Object value = value(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    @Override
    public final Long getLong(String key, long defaultValue) {
        Object value = value(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    @Override
    public final String getString(String key, String defaultValue) {
        Object value = value(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
