package app.transport;

import dispatch.EventDispatcher;

import runtime.EventData;
import runtime.TransportContext;

/**
 * Work-queue job that persists the event and schedules delivery for its context. It always returns
 * null.
 */
public final class SendTask implements EventDispatcher.Job {
    public final DefaultSender sender;
    public final TransportContext transportContext;
    public final EventData event;

    public SendTask(DefaultSender defaultSender, TransportContext transportContext, EventData eventData) {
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
