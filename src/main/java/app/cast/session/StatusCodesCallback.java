/*
 * Success listener for a task whose result must be a Bundle. A result of any other type throws
 * ClassCastException before the client null check runs. It then reads the
 * MAP_CAST_STATUS_CODES_TO_CAST_REASON_CODES boolean from that bundle.
 */
package app.cast.session;

import com.google.android.gms.tasks.OnSuccessListener;

import android.os.Bundle;

import java.util.Objects;

public final class StatusCodesCallback implements OnSuccessListener {

    public final CastClient callback;

    public StatusCodesCallback(CastClient callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        CastClient callback = this.callback;
        Bundle bundle = (Bundle) result;
        Objects.requireNonNull(callback);
        bundle.getBoolean("com.google.android.gms.cast.MAP_CAST_STATUS_CODES_TO_CAST_REASON_CODES");
    }
}
