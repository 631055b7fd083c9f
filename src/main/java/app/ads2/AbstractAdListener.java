package app.ads2;

import ads.client.BinderStub;

/**
 * Server side of IFullScreenContentCallback: the events of a full-screen ad.
 */
public abstract class AbstractAdListener extends BinderStub implements BaseListener {
    protected AbstractAdListener() {
        super("com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
    }
}
