/*
 * Critical section that DefaultSender.send runs through the SynchronizationGuard. It persists the
 * decorated event and schedules work for its context via saveAndSchedule, so both steps happen
 * inside the guard. It returns null because the section has no result.
 */
package app.transport;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class SendTask implements SynchronizationGuard.CriticalSection<Object> {
    public final DefaultSender sender;
    public final TransportContext transportContext;
    public final EventInternal event;

    public SendTask(DefaultSender defaultSender, TransportContext transportContext, EventInternal eventData) {
        this.sender = defaultSender;
        this.transportContext = transportContext;
        this.event = eventData;
    }

    @Override
    public final Object execute() {
        DefaultSender.saveAndSchedule(this.sender, this.transportContext, this.event);
        return null;
    }
}
