/*
 * Listener for changes to a media queue: item loads, removals, reorders, updates and prefetches
 * are reported by item id, alongside whole-queue events such as clearing, refreshing and status
 * changes.
 */
package cast;

import com.google.android.gms.cast.MediaQueueItem;

import java.util.List;

public interface MediaQueueCallback {

    void onItemsLoaded(MediaQueueItem[] items);

    void onItemsRemoved(int[] itemIds);

    void onItemsReordered(int[] itemIds, int insertBefore);

    void onItemsUpdated(int[] itemIds);

    void onQueueCleared();

    void onItemsPrefetched(int[] itemIds);

    void onQueueChanged(List addedItems, List removedItems, int changeType);

    void onQueueRefreshed();

    void onMetadataUpdated();

    void onQueueDestroyed();

    void onStatusUpdated();

    void onPreloadStatus();

    void onMediaUpdated();
}
