package app.ads2;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamite.DynamiteModule;

import ads.client.AdOptions;
import ads.client.OfflineUtils;
import ads.client.OfflineUtilsCreator;
import ads.client.WrappedAdException;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

final class OfflineUtilsLoader extends LoaderTask {
    final Context context;
    final AdOptions request;

    @Override
    @Nullable
    public final Object createFromCreator() {
        IObjectWrapper wrapper = ObjectWrapper.wrap(this.context);
        try {
            OfflineUtils offlineUtils;
            try {
                DynamiteModule module;
                try {
                    // PREFER_REMOTE loads the ads dynamite module, preferring the remote copy over
                    // any local one.
                    module = DynamiteModule.load(this.context, DynamiteModule.PREFER_REMOTE, "com.google.android.gms.ads.dynamite");
                } catch (Exception e) {
                    // Load failures are wrapped so that the outer catch turns them into a null
                    // result.
                    throw new WrappedAdException(e);
                }
                offlineUtils = OfflineUtilsCreator.asInterface(module.instantiate("com.google.android.gms.ads.DynamiteOfflineUtilsCreatorImpl"));
            } catch (Exception e) {
                // Instantiation or conversion failures are wrapped the same way and also end as
                // null.
                throw new WrappedAdException(e);
            }
            // The context wrapper made at the top is passed together with the stored options.
            return offlineUtils.createOfflineUtils(wrapper, this.request);
        } catch (WrappedAdException | NullPointerException e) {
            // A failed module load, failed instantiation or NullPointerException gives null rather
            // than an exception.
            return null;
        } catch (Exception e) {
            // Remote failures yield no result; any other error is passed on
            if (e instanceof RemoteException) {
                return null;
            }
            // Through Java's precise rethrow, only unchecked exceptions reach this point, and they
            // propagate to the caller.
            throw e;
        }
    }

    OfflineUtilsLoader(Context context, AdOptions request) {
        this.context = context;
        this.request = request;
    }

    @Nullable
    @Override
    protected final Object createFallback() {
        // No fallback object exists, so callers get null when the other paths are not used.
        return null;
    }

    @Override
    public final Object createFromRemote(DynamiteCreator nextCreator) {
        IObjectWrapper objectWrapper = ObjectWrapper.wrap(this.context);
        return nextCreator.createOfflineUtils(objectWrapper, this.request);
    }
}
