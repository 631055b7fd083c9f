/*
 * Supplies a non-null string key when asked.
 */
package app.keys;

import androidx.annotation.NonNull;

public interface KeySource {
    @NonNull
    String getKey();
}
