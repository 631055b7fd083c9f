/*
 * Holds category titles gathered at a given time, with a flag saying whether the list is complete;
 * callers fill items after construction.
 */
package app.channel.dao;

import java.util.ArrayList;

public final class CachedCategories {
    public final long timestamp;
    public final boolean complete;
    public final ArrayList<String> items = new ArrayList<>();

    public CachedCategories(long timestamp, boolean complete) {
        this.timestamp = timestamp;
        this.complete = complete;
    }
}
