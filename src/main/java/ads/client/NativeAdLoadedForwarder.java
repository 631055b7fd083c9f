package ads.client;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Wraps each loaded {@link NativeContentAd} in a {@link NativeAdHolder} and passes it to a
 * {@link NativeAd.OnNativeAdLoadedListener}.
 */
public final class NativeAdLoadedForwarder extends NativeAdLoadedListenerStub {

  private final NativeAd.OnNativeAdLoadedListener listener;

  public NativeAdLoadedForwarder(
      NativeAd.OnNativeAdLoadedListener listener) {
    this.listener = listener;
  }

  /**
   * A new holder is built for each ad, and its constructor does all binder reads before the
   * listener runs. The listener must be non-null.
   */
  @Override
  public final void deliverContent(final NativeContentAd ad) {
    NativeAdHolder holder = new NativeAdHolder(ad);
    listener.onNativeAdLoaded(holder);
  }

}
