/*
 * Keeps two string maps of crash-report keys, one for users and one internal, for a single
 * session, and persists them in the background. A change marks its map dirty and schedules at most
 * one FlushTask on the worker at a time. The flush takes a snapshot and clears the dirty mark
 * under the map's lock, then writes outside that lock. create seeds both maps and the previous
 * session id from storage, while the constructor alone starts with both empty.
 */
package crashlytics.metadata;

import androidx.annotation.Nullable;

import common.Worker;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import storage.Channel;

public final class MetadataStore {
    private final MetadataMap internalMetadata;

    private final Worker executor;

    /**
     * Session id read from storage by create, held with its mark set to false.
     */
    private final AtomicMarkableReference<String> previousSessionId;
    private final String sessionId;

    private final MetadataPersistence store;

    private final MetadataMap userMetadata;

    public MetadataStore(String str, Channel channel, Worker executor) {
        this.userMetadata = new MetadataMap(false);
        this.internalMetadata = new MetadataMap(true);
        this.previousSessionId = new AtomicMarkableReference<>(null, false);
        this.sessionId = str;
        this.store = new MetadataPersistence(channel);
        this.executor = executor;
    }

    public static MetadataStore create(String str, Channel channel, Worker executor) {
        MetadataPersistence store = new MetadataPersistence(channel);
        MetadataStore metadataStore = new MetadataStore(str, channel, executor);
        // Restores the stored keys for this session id, the user map first and then the internal
        // one.
        metadataStore.userMetadata.entries.getReference().setKeys(store.readKeyData(str, false));
        metadataStore.internalMetadata.entries.getReference().setKeys(store.readKeyData(str, true));
        metadataStore.previousSessionId.set(store.readSessionId(str), false);
        return metadataStore;
    }

    @Nullable
    public static String loadSessionId(String str, Channel channel) {
        return new MetadataPersistence(channel).readSessionId(str);
    }

    public final Map<String, String> getUserMetadata() {
        return this.userMetadata.entries.getReference().getKeys();
    }

    public final Map<String, String> getInternalMetadata() {
        return this.internalMetadata.entries.getReference().getKeys();
    }

    public final boolean setUserKey(String str, String str2) {
        return this.userMetadata.putValue(str, str2);
    }

    public final boolean setVersionControlInfo(String str) {
        return this.internalMetadata.putValue("com.crashlytics.version-control-info", str);
    }

    /**
     * The mark on entries is the dirty flag. pendingFlush holds the flush task already queued, if
     * there is one.
     */
    final class MetadataMap {
        final AtomicMarkableReference<KeysMap> entries;
        private final boolean internal;
        private final AtomicReference<Callable<Void>> pendingFlush;

        public static void flush(MetadataMap metadataMap) {
            Map<String, String> map;
            // Cleared before the snapshot is taken, so a putValue that arrives during the write
            // queues a new flush instead of being lost.
            metadataMap.pendingFlush.set(null);
            synchronized (metadataMap) {
                if (metadataMap.entries.isMarked()) {
                    map = metadataMap.entries.getReference().getKeys();
                    AtomicMarkableReference<KeysMap> atomicMarkableReference = metadataMap.entries;
                    // Keeps the same KeysMap but clears the dirty mark, under the same lock that
                    // putValue takes.
                    atomicMarkableReference.set(atomicMarkableReference.getReference(), false);
                } else {
                    map = null;
                }
            }
            // The storage write happens outside the lock so puts are not blocked by it. Nothing is
            // written when the map was clean.
            if (map != null) {
                MetadataStore outer = metadataMap.outer();
                outer.store.writeKeyData(outer.sessionId, map, metadataMap.internal);
            }
        }

        public final boolean putValue(String str, String str2) {
            boolean c10;
            synchronized (this) {
                // When setKey returns false, nothing is marked and no flush is scheduled.
                c10 = this.entries.getReference().setKey(str, str2);
                if (c10) {
                    AtomicMarkableReference<KeysMap> atomicMarkableReference = this.entries;
                    atomicMarkableReference.set(atomicMarkableReference.getReference(), true);
                }
            }
            if (c10) {
                Callable callable = new FlushTask(this);
                // Only the first change since the last flush began queues a task. Later changes
                // rely on that task, because it reads the map when it runs.
                if (this.pendingFlush.compareAndSet(null, callable)) {
                    MetadataStore.this.executor.submit(callable);
                }
            }
            return c10;
        }

        public MetadataMap(boolean z10) {
            this.pendingFlush = new AtomicReference<>(null);
            this.internal = z10;
            // Starts empty and clean. Internal maps pass a larger KeysMap argument than user maps.
            this.entries = new AtomicMarkableReference<>(new KeysMap(z10 ? 8192 : 1024), false);
        }

        private MetadataStore outer() {
            return MetadataStore.this;
        }
    }
}
