/*
 * Builds a banner ad manager in whichever of three ways LoaderTask selects. It can build one
 * locally through the builder obtained from AdLoaderFactory, build one through a remote
 * DynamiteCreator, or return a LiteAdLoader fallback. All three use the same context, size, unit
 * id and options captured at construction.
 */
package app.ads2;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzq;

import ads.client.AdOptions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

final class BannerAdCreator extends LoaderTask {
    final Context context;
    final zzq adSize;
    final String adUnitId;
    final AdOptions request;
    final AdLoaderFactory loader;


    BannerAdCreator(AdLoaderFactory loader, Context context, zzq adSize, String adUnitId, AdOptions request) {
        this.loader = loader;
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.request = request;
    }
    @Override
    public final Object createFallback() {
        // The fallback is reported under the "banner" label before the lightweight loader is
        // returned.
        AdLoaderFactory.reportNoAdsFallback(this.context, "banner");
        return new LiteAdLoader();
    }

    @Override
    public final Object createFromRemote(DynamiteCreator nextCreator) {
        // The context is wrapped as an IObjectWrapper so it can be passed across the binder to the
        // remote creator.
        IObjectWrapper objectWrapper = ObjectWrapper.wrap(this.context);
        return nextCreator.createBannerAdManager(objectWrapper, this.adSize, this.adUnitId, this.request);
    }

    @Override
    public final Object createFromCreator() {
         return AdLoaderFactory.getAdLoaderBuilder(this.loader).createAdManager(this.context, this.adSize, this.adUnitId, this.request, 1);
    }
}
