/*
 * Abstract binder stub that ties AdManagerInterface implementations to the IAdManager descriptor.
 */
package app.ads2;

import ads.client.BinderStub;

/**
 * Server side of IAdManager.
 */
public abstract class LiteAdLoaderBase extends BinderStub implements AdManagerInterface {
    protected LiteAdLoaderBase() {
        super("com.google.android.gms.ads.internal.client.IAdManager");
    }
}
