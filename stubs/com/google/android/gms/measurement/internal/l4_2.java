// Stand-in for the measurement SDK's per-app config store (shrunk name l4_2): the remote config
// values that Play services sends for each app id, read through f4_2
// (helpers.LazyWrapperCallable). A plain stand-in: with Play services not here no remote config
// arrives, so it answers as an offline store would: no values for any app.
package com.google.android.gms.measurement.internal;

import java.util.Collections;
import java.util.Map;

public final class l4_2 {
    public Map<String, String> a(String appId) {
        return Collections.emptyMap();
    }
}
