package metadata2;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KCallable;

public interface PropertyDescriptor<D, E, V> extends KCallable<V>, Function2<D, E, V> {

    /**
     * The getter is a function of the receivers that returns V.
     */
    public interface PropertyGetter<D, E, V> extends FunctionDescriptor<V>, Function2<D, E, V> {
    }

    PropertyGetter<D, E, V> getGetter();
}
