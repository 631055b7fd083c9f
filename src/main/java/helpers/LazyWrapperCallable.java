/*
 * Callable that builds a new ve around a new f4_2 from the stored service and appId on each call.
 */
package helpers;

import com.google.android.gms.internal.measurement.ve;
import com.google.android.gms.measurement.internal.f4_2;
import com.google.android.gms.measurement.internal.l4_2;

import java.util.concurrent.Callable;

public final class LazyWrapperCallable implements Callable {
    public final l4_2 service;
    public final String appId;

    public LazyWrapperCallable(l4_2 service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    /**
     * Nothing is cached, so every call returns a fresh object.
     */
    @Override
    public final Object call() {
        return new ve(new f4_2(service, appId));
    }
}
