package app.transport;

import event.ResultCallback;

import runtime.EventData;
import runtime.TransportContext;

/**
 * The callback receives null on success, or the exception that stopped the send.
 */
public interface TransportSender {
    void send(TransportContext transportContext, EventData eventData, ResultCallback resultCallback);
}
