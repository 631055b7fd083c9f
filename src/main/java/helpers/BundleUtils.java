/*
 * Reads a Bundle value with a default and a type check. It also stores a single value under the
 * key "value", using the Bundle setter that fits its type.
 */
package helpers;

import android.os.Bundle;

import androidx.annotation.NonNull;

public final class BundleUtils {
    //region Public methods
    public static Object getBundleValue(@NonNull final Bundle bundle, final String key, final Class<?> type, final Object defaultValue) {
        final Object value = bundle.get(key);
        if(value == null) {
            return defaultValue;
        }
        // isAssignableFrom accepts subclasses. Asking for Number accepts a stored Long, while
        // asking for String when a Long is stored throws.
        if(!type.isAssignableFrom(value.getClass())) {
            throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, type.getCanonicalName(), value.getClass().getCanonicalName()));
        }
        return value;
    }

    public static void putValue(@NonNull final Bundle bundle, @NonNull final Object value) {
        if(value instanceof Double) {
            bundle.putDouble("value", (double) value);
        } else if(value instanceof Long) {
            bundle.putLong("value", (long) (Long) value);
        } else {
            // Any other type is stored as its toString form; for example, Integer 5 becomes the
            // string "5".
            bundle.putString("value", value.toString());
        }
    }
    //endregion
}
