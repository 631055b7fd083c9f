/*
 * Schedules transport events off the caller's thread. The executor job finds the backend named in
 * the TransportContext and lets it decorate the event. Then, in a SynchronizationGuard critical
 * section (SendTask), it persists the event to the EventStore and asks the WorkScheduler to
 * schedule it. The callback gets null on success, or the exception otherwise.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class DefaultSender implements TransportSender {
    private static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());
    private final Executor executor;
    private final BackendRegistry registry;
    private final WorkScheduler scheduler;
    private final EventStore store;
    private final SynchronizationGuard workQueue;

    public DefaultSender(Executor executor, BackendRegistry registry, WorkScheduler scheduler, EventStore store, SynchronizationGuard workQueue) {
        this.executor = executor;
        this.registry = registry;
        this.scheduler = scheduler;
        this.store = store;
        this.workQueue = workQueue;
    }

    public static void saveAndSchedule(DefaultSender defaultSender, TransportContext transportContext, EventInternal eventData) {
        defaultSender.store.persist(transportContext, eventData);
        // Passes 1 as the attempt number, marking this as the first scheduling attempt for the
        // context.
        defaultSender.scheduler.schedule(transportContext, 1);
    }

    @Override
    public final void send(TransportContext transportContext, EventInternal eventData, TransportScheduleCallback resultCallback) {
        // send returns before any of this runs; the callback fires on an executor thread.
        this.executor.execute(() -> {
            try {
                TransportBackend backend = this.registry.get(transportContext.getBackendName());
                // An unregistered backend is reported through the callback as
                // IllegalArgumentException, and nothing is stored.
                if (backend == null) {
                    String message = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                    LOGGER.warning(message);
                    resultCallback.onSchedule(new IllegalArgumentException(message));
                } else {
                    EventInternal decorated = backend.decorate(eventData);
                    this.workQueue.runCriticalSection(new SendTask(this, transportContext, decorated));
                    // Reached only after the critical section returns, so null means the event was
                    // persisted and scheduled.
                    resultCallback.onSchedule(null);
                }
            } catch (Exception exception) {
                // Errors from decorate, persist or schedule are logged and handed to the callback,
                // not rethrown.
                LOGGER.warning(new StringBuilder("Error scheduling event ").append(exception.getMessage()).toString());
                resultCallback.onSchedule(exception);
            }
        });
    }
}
