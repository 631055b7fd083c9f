/*
 * Factory that builds a DefaultSender from five providers, reading each one inside get. Every call
 * therefore creates a new sender from whatever the providers return at that moment.
 */
package app.transport;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SenderFactory implements Factory {
    private final Provider<Executor> executorProvider;
    private final Provider<SynchronizationGuard> guardProvider;
    private final Provider<BackendRegistry> registryProvider;
    private final Provider<WorkScheduler> schedulerProvider;
    private final Provider<EventStore> storeProvider;

    public SenderFactory(Provider<Executor> executorProvider, Provider<BackendRegistry> registryProvider, Provider<WorkScheduler> schedulerProvider, Provider<EventStore> storeProvider, Provider<SynchronizationGuard> guardProvider) {
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.schedulerProvider = schedulerProvider;
        this.storeProvider = storeProvider;
        this.guardProvider = guardProvider;
    }

    @Override
    public final Object get() {
        // The casts follow DefaultSender's parameter order: executor, backend registry, work
        // scheduler, event store, guard. A provider returning another type fails here with
        // ClassCastException.
        return new DefaultSender((Executor) this.executorProvider.get(), (BackendRegistry) this.registryProvider.get(), (WorkScheduler) this.schedulerProvider.get(), (EventStore) this.storeProvider.get(), (SynchronizationGuard) this.guardProvider.get());
    }
}
