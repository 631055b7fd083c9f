package ads.client;

import android.content.Context;

import app.ads2.ServiceHolder;

/**
 * kind selects the task. With 0, the third service is initialized with the context and null is
 * returned. Any other kind returns k5_2.a for the context.
 */
public final class ContextTaskSupplier implements TaskSupplier, com.google.android.gms.internal.measurement.d6_2 {
    public final int kind;
    public final Context context;

    public ContextTaskSupplier(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object t() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                AdSetting setting = AdSettings.initSetting;
                ServiceHolder.getThirdService().initialize(context);
                return null;
            default:
                int measurementFlag = com.google.android.gms.internal.measurement.v5_2.i;
                return com.google.android.gms.internal.measurement.k5_2.a(this.context);
        }
    }
}
