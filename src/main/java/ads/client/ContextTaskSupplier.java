/*
 * Task that runs one of two actions on a stored Context, chosen by kind when t() is called.
 */
package ads.client;

import android.content.Context;

import app.ads2.ServiceHolder;

public final class ContextTaskSupplier implements TaskSupplier {
    public final int kind;
    public final Context context;

    public ContextTaskSupplier(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object t() {
        // Kind 0 initializes the third service from ServiceHolder and returns null; any other kind
        // returns the value of k5_2.a for the context.
        switch (this.kind) {
            case 0:
                Context context = this.context;
                ServiceHolder.getThirdService().initialize(context);
                return null;
            default:
                return com.google.android.gms.internal.measurement.k5_2.a(this.context);
        }
    }
}
