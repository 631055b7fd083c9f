// Stand-in for the measurement SDK's config reader (shrunk name f4_2): reads one app's remote
// config from the config store (l4_2) when called. A plain stand-in, see l4_2.
package com.google.android.gms.measurement.internal;

import java.util.Map;
import java.util.concurrent.Callable;

public final class f4_2 implements Callable<Map<String, String>> {
    private final l4_2 store;
    private final String appId;

    public f4_2(l4_2 store, String appId) {
        this.store = store;
        this.appId = appId;
    }

    @Override
    public Map<String, String> call() {
        return store.a(appId);
    }
}
