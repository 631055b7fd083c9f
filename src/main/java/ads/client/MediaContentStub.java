package ads.client;

/**
 * Server side of IUnifiedNativeAdMapper: a mediation adapter's native ad as the ad manager reads
 * it.
 */
public abstract class MediaContentStub extends BinderStub {
    protected MediaContentStub() {
        super("com.google.android.gms.ads.internal.mediation.client.IUnifiedNativeAdMapper");
    }
}
