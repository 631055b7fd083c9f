package app.transport;

import java.util.concurrent.Executor;

import backend.BackendRegistry;

import di.Factory;

import dispatch.EventDispatcher;

import inject.Provider;

import scheduling.JobScheduler;

import store.EventStore;

/**
 * Builds a new DefaultSender on every get(), reading each dependency from its provider at that
 * moment.
 */
public final class SenderFactory implements Factory {
    private final Provider<Executor> executorProvider;
    private final Provider<EventDispatcher> guardProvider;
    private final Provider<BackendRegistry> registryProvider;
    private final Provider<JobScheduler> schedulerProvider;
    private final Provider<EventStore> storeProvider;

    /**
     * The parameter order differs from DefaultSender's constructor; get() passes each provider to
     * the matching parameter by type.
     */
    public SenderFactory(Provider<Executor> executorProvider, Provider<BackendRegistry> registryProvider, Provider<JobScheduler> schedulerProvider, Provider<EventStore> storeProvider, Provider<EventDispatcher> guardProvider) {
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.schedulerProvider = schedulerProvider;
        this.storeProvider = storeProvider;
        this.guardProvider = guardProvider;
    }

    @Override
    public final Object get() {
        return new DefaultSender((Executor) this.executorProvider.get(), (BackendRegistry) this.registryProvider.get(), (JobScheduler) this.schedulerProvider.get(), (EventStore) this.storeProvider.get(), (EventDispatcher) this.guardProvider.get());
    }
}
