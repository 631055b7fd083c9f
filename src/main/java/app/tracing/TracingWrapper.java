package app.tracing;

import android.os.Trace;

import o1.c_2;
import o1.f_2;

/**
 * Wraps one component so that its creation shows up as a named section in system traces.
 */
public final class TracingWrapper implements f_2 {

    public final String traceName;
    public final o1.b_2 delegate;

    @Override
    public final Object a(c_2 container) {
        try {
            // The finally block ends the section even when the delegate throws, so begin and end
            // stay paired on this thread.
            Trace.beginSection(traceName);
            return delegate.f().a(container);
        } finally {
            Trace.endSection();
        }
    }

    public TracingWrapper(String name, o1.b_2 componentInfo) {
        traceName = name;
        delegate = componentInfo;
    }
}
