/*
 * Caches values produced by an overridable create, holding at most 10000 entries and dropping the
 * least recently read first. get checks the access-ordered map under the lock, creates missing
 * values outside it and then trims the map. Hit and miss counts feed toString.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class LruCache<K, V> {
    private int size;
    private int hitCount;
    private int missCount;
    private int maxSize = 10000;
    /**
     * The true flag orders entries by access, so the iterator's first entry is the least recently
     * used one.
     */
    private final LinkedHashMap<K, V> map = new LinkedHashMap(0, 0.75f, true);

    public final V get(K key) {
        synchronized (this) {
            V mapValue = this.map.get(key);
            if (mapValue != null) {
                this.hitCount++;
                return mapValue;
            }
            this.missCount++;
        }

        // Runs outside the lock, so two threads may create values for the same key at the same
        // time.
        V createdValue = create(key);
        if (createdValue == null) {
            return null;
        }

        V previous;
        synchronized (this) {
            previous = this.map.put(key, createdValue);
            // Another thread stored a value first, so that value is put back and returned and both
            // callers get the same instance.
            if (previous != null) {
                this.map.put(key, previous);
            } else {
                this.size++;
            }
        }

        if (previous != null) {
            return previous;
        } else {
            int localMaxSize = this.maxSize;
            while (true) {
                synchronized (this) {
                    if (this.size < 0 || (this.map.isEmpty() && this.size != 0)) {
                        throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
                    }
                    // Evicts from the head until size is at most maxSize; the 10001st entry pushes
                    // out the one read longest ago.
                    if (this.size > localMaxSize && !this.map.isEmpty()) {
                        Map.Entry<K, V> toEvict = this.map.entrySet().iterator().next();
                        K key2 = toEvict.getKey();
                        V value = toEvict.getValue();
                        this.map.remove(key2);
                        this.size--;
                    } else {
                        return createdValue;
                    }
                }
            }
        }
    }

    /**
     * throw null raises a NullPointerException, so subclasses must override this, and returning
     * null makes get return null without caching.
     */
    protected V create(K key) {
        throw null;
    }

    @Override
    public final synchronized String toString() {
        int hitPercent;
        int accessCount = this.hitCount + this.missCount;
        if (accessCount != 0) {
            // Integer percentage rounded down: 2 hits and 1 miss give 66.
            hitPercent = this.hitCount * 100 / accessCount;
        } else {
            hitPercent = 0;
        }
        return String.format(Locale.US,
                "LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
                this.maxSize,
                this.hitCount,
                this.missCount,
                hitPercent);
    }
}
