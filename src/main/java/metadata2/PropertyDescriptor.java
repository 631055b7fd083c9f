package metadata2;

import callables.Callable2;

public interface PropertyDescriptor<D, E, V> extends Declaration<V>, Callable2<D, E, V> {

    /**
     * The getter extends the raw FunctionDescriptor, so its return type parameter is not tied to
     * V.
     */
    public interface PropertyGetter<D, E, V> extends FunctionDescriptor, Callable2<D, E, V> {
    }

    PropertyGetter<D, E, V> getGetter();
}
