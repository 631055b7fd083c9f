/*
 * Callable that, when run on an executor, writes a MetadataMap's pending changes through
 * MetadataMap.flush and returns null.
 */
package crashlytics.metadata;

import java.util.concurrent.Callable;

public final class FlushTask implements Callable {
    public final MetadataStore.MetadataMap cache;

    public FlushTask(MetadataStore.MetadataMap metadataMap) {
        this.cache = metadataMap;
    }

    @Override
    public final Object call() {
        MetadataStore.MetadataMap.flush(this.cache);
        return null;
    }
}
