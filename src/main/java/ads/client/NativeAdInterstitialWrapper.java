package ads.client;

/**
 * Returned by AdapterHolder.createRewarded. It keeps the holder that created it.
 */
final class NativeAdInterstitialWrapper extends AdRequestBase {
    final AdapterHolder owner;

    NativeAdInterstitialWrapper(AdapterHolder owner) {
        this.owner = owner;
    }
}
