/*
 * Service stub that keeps the AdapterHolder that created it.
 */
package ads.client;

final class InterstitialAdapterWrapper extends NativeAdServiceStub {
    final AdapterHolder owner;

    InterstitialAdapterWrapper(AdapterHolder owner) {
        this.owner = owner;
    }

}
