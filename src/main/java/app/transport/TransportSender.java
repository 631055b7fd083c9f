/*
 * Contract for scheduling one event under its TransportContext. The outcome arrives through the
 * callback, which DefaultSender calls with null on success.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface TransportSender {
    void send(TransportContext transportContext, EventInternal eventData, TransportScheduleCallback resultCallback);
}
