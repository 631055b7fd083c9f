// Stand-in for the measurement SDK's lazily computed value (shrunk name ve): the callable runs
// once, on the first get(), and its result is kept. A plain stand-in: the measurement service
// itself is not here.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.Callable;

public final class ve {
    private final Callable<?> source;
    private boolean computed;
    private Object value;

    public ve(Callable<?> source) {
        this.source = source;
    }

    public synchronized Object get() throws Exception {
        if (!computed) {
            value = source.call();
            computed = true;
        }
        return value;
    }
}
