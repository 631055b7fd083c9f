package crashlytics.metadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Custom keys of one session: at most 64 entries, keys and values trimmed and cut to the given
 * length.
 */
final class KeysMap {
    private static final int MAX_ENTRIES = 64;

    private final int maxEntryLength;
    private final Map<String, String> keys = new HashMap<>();

    KeysMap(int maxEntryLength) {
        this.maxEntryLength = maxEntryLength;
    }

    synchronized Map<String, String> getKeys() {
        return Collections.unmodifiableMap(new HashMap<>(keys));
    }

    /**
     * Returns whether the map changed: false for an unchanged value or a new key past the limit.
     */
    synchronized boolean setKey(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("Custom attribute key must not be null.");
        }
        String sanitizedKey = sanitize(key);
        String sanitizedValue = value == null ? "" : sanitize(value);
        if (!keys.containsKey(sanitizedKey) && keys.size() >= MAX_ENTRIES) {
            return false;
        }
        if (Objects.equals(keys.get(sanitizedKey), sanitizedValue)) {
            return false;
        }
        keys.put(sanitizedKey, sanitizedValue);
        return true;
    }

    synchronized void setKeys(Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            setKey(entry.getKey(), entry.getValue());
        }
    }

    private String sanitize(String text) {
        String trimmed = text.trim();
        return trimmed.length() > maxEntryLength ? trimmed.substring(0, maxEntryLength) : trimmed;
    }
}
