/*
 * Keeps what is known about one cached row: its row id, an optional etag, and the last-modified
 * time, time-zone offset and language it was stored under. matches compares those three values
 * with a CacheStamp, and update copies them from the stamp and raises the modified flag. A caller
 * can then check isModified to see whether the entry has to be written back.
 */
package app.tvg.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.ResourceUtils;

public class CacheEntry {
    @Nullable
    private String etag;
    private final long rowId;
    private long lastModified;
    private int timeZoneOffset;
    private String language;
    /**
     * Starts false and is set only by update; nothing here clears it.
     */
    private boolean modified = false;

    public CacheEntry(long rowId, long lastModified, int timeZoneOffset, String language) {
        this.rowId = rowId;
        this.lastModified = lastModified;
        this.timeZoneOffset = timeZoneOffset;
        this.language = language;
    }

    @Nullable
    public final String getEtag() {
        return etag;
    }

    public long getRowId() {
        return rowId;
    }

    public final boolean isModified() {
        return modified;
    }

    public final boolean matches(@NonNull CacheStamp stamp) {
        return lastModified == stamp.getLastModified() &&
                timeZoneOffset == stamp.getTimeZoneOffset() &&
                ResourceUtils.areEqual(language, stamp.getLanguage2());
    }

    public final void setEtag(@Nullable String etag) {
        this.etag = etag;
    }

    public final void update(@NonNull CacheStamp stamp) {
        lastModified = stamp.getLastModified();
        timeZoneOffset = stamp.getTimeZoneOffset();
        language = stamp.getLanguage2();
        modified = true;
    }
}
