/*
 * Lets code that takes a HandlerFactory be given another implementation. DEFAULT simply constructs
 * a Handler on the given looper with the optional callback.
 */
package ru.bellevio.android.iptv.common.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Convenience factory for {@link Handler}. */
public interface HandlerFactory {
    HandlerFactory DEFAULT = new HandlerFactory() {
        @Override
        public Handler create(@NonNull Looper looper, @Nullable Handler.Callback callback) {
            return new Handler(looper, callback);
        }
    };

    Handler create(@NonNull Looper looper, @Nullable Handler.Callback callback);
}
