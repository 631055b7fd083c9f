// Stand-in for the measurement SDK's reader of the flag overrides that Play services keeps for an
// app (shrunk name k5_2; ads.client.ContextTaskSupplier supplies its result). A plain stand-in:
// with Play services not here there is no overrides store, so it answers as an offline store
// would: no overrides for any app.
package com.google.android.gms.internal.measurement;

import android.content.Context;

import java.util.Optional;

public final class k5_2 {
    private k5_2() {
    }

    public static Optional<Object> a(Context context) {
        return Optional.empty();
    }
}
