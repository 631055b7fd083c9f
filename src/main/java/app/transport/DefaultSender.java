package app.transport;

import backend.BackendRegistry;
import backend.TransportBackend;

import dispatch.EventDispatcher;

import event.ResultCallback;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import runtime.EventData;
import runtime.TransportContext;
import runtime.TransportRuntime;

import scheduling.JobScheduler;

import store.EventStore;

/**
 * Sends an event by storing it and scheduling a delivery job. It never uploads directly.
 */
public final class DefaultSender implements TransportSender {
    private static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());
    private final Executor executor;
    private final BackendRegistry registry;
    private final JobScheduler scheduler;
    private final EventStore store;
    private final EventDispatcher workQueue;

    public DefaultSender(Executor executor, BackendRegistry registry, JobScheduler scheduler, EventStore store, EventDispatcher workQueue) {
        this.executor = executor;
        this.registry = registry;
        this.scheduler = scheduler;
        this.store = store;
        this.workQueue = workQueue;
    }

    /**
     * The event is persisted before scheduling, so the scheduled job finds it in the store.
     */
    public static void saveAndSchedule(DefaultSender defaultSender, TransportContext transportContext, EventData eventData) {
        defaultSender.store.persist(transportContext, eventData);
        defaultSender.scheduler.schedule(transportContext, 1);
    }

    @Override
    public final void send(TransportContext transportContext, EventData eventData, ResultCallback resultCallback) {
        // All work runs on the executor, and the callback is invoked from that thread.
        this.executor.execute(() -> {
            try {
                TransportBackend backend = this.registry.get(transportContext.getBackendName());
                // An unknown backend name is reported through the callback as an
                // IllegalArgumentException, not thrown.
                if (backend == null) {
                    String message = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                    LOGGER.warning(message);
                    resultCallback.onResult(new IllegalArgumentException(message));
                } else {
                    // The backend decorates the event before it is stored, so the stored copy
                    // includes its additions.
                    EventData decorated = backend.decorate(eventData);
                    this.workQueue.runJob(new SendTask(this, transportContext, decorated));
                    // Null means stored and scheduled, not delivered.
                    resultCallback.onResult(null);
                }
            } catch (Exception exception) {
                LOGGER.warning(android.support.v4.media.e_2.a("Error scheduling event ").append(exception.getMessage()).toString());
                resultCallback.onResult(exception);
            }
        });
    }
}
