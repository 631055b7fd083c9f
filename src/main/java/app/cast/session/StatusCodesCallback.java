package app.cast.session;

import android.os.Bundle;

import java.util.Objects;

public final class StatusCodesCallback implements j1.f_2 {

    public final OverlayCreator callback;

    public StatusCodesCallback(OverlayCreator callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        OverlayCreator callback = this.callback;
        // The success result must be a Bundle, or this cast throws ClassCastException.
        Bundle bundle = (Bundle) result;
        // A holder built with a null callback fails here, and only when a result arrives.
        Objects.requireNonNull(callback);
        com.google.android.gms.internal.cast.f_2.a(bundle, "com.google.android.gms.cast.MAP_CAST_STATUS_CODES_TO_CAST_REASON_CODES");
    }
}
