/*
 * Component factory that opens an Android trace section named traceName, creates the instance with
 * the wrapped component's own factory, and closes the section.
 */
package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class TracingWrapper implements ComponentFactory {

    public final String traceName;
    public final Component delegate;

    @Override
    public final Object create(ComponentContainer container) {
        try {
            Trace.beginSection(traceName);
            return delegate.getFactory().create(container);
        } finally {
            // finally closes the section even when the factory throws, keeping begin and end
            // paired.
            Trace.endSection();
        }
    }

    public TracingWrapper(String name, Component componentInfo) {
        traceName = name;
        delegate = componentInfo;
    }
}
