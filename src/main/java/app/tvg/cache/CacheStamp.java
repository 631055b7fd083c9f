/*
 * Tracks the freshness key of one tvg source row: the last-modified time, the device time-zone
 * offset and the UI language. refresh compares the current values with the stored ones and sets
 * dirty when any of them differs. TvgCacheRepository.saveStamp uses that flag to decide whether to
 * write the row.
 */
package app.tvg.cache;

import java.util.Locale;
import java.util.TimeZone;

import util.ResourceUtils;

public final class CacheStamp {
    private final long id;
    private long lastModified;
    private int timeZoneOffset;
    private String language;
    private boolean dirty = false;

    public CacheStamp(long id) {
        // A new stamp starts with lastModified 0 and the current offset and language, so dirty
        // stays false until refresh finds a difference.
        this(id, 0, TimeZone.getDefault().getOffset(System.currentTimeMillis()), Locale.getDefault().getLanguage());
    }

    public CacheStamp(long id, long lastModified, int timeZoneOffset, String language) {
        this.id = id;
        this.lastModified = lastModified;
        this.timeZoneOffset = timeZoneOffset;
        this.language = language;
    }

    public final long getId() {
        return id;
    }

    public final String getLanguage2() {
        return language;
    }

    public final long getLastModified() {
        return lastModified;
    }

    public final int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void refresh(long lastModified) {
        // A zero argument means now, so refresh(0) stores System.currentTimeMillis() and marks the
        // stamp dirty if that differs from the stored time.
        if (lastModified == 0) {
            lastModified = System.currentTimeMillis();
        }

        int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        String newLanguage = Locale.getDefault().getLanguage();

        if (this.lastModified != lastModified || lastModified == 0) {
            this.lastModified = lastModified;
            dirty = true;
        }
        if (this.timeZoneOffset != timeZoneOffset) {
            this.timeZoneOffset = timeZoneOffset;
            dirty = true;
        }
        if (!ResourceUtils.areEqual(language, newLanguage)) {
            language = newLanguage;
            dirty = true;
        }
    }
}
