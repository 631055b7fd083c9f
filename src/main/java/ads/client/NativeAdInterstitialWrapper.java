/*
 * Request stub that keeps the AdapterHolder that created it.
 */
package ads.client;

final class NativeAdInterstitialWrapper extends NativeAdRequestStub {
    final AdapterHolder owner;

    NativeAdInterstitialWrapper(AdapterHolder owner) {
        this.owner = owner;
    }
}
