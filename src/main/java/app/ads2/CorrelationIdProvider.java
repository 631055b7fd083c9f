package app.ads2;

import android.os.IInterface;

/**
 * Binder interface of the provider of the correlation id that ties ad requests together.
 */
public interface CorrelationIdProvider extends IInterface {
}
