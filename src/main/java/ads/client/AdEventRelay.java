/*
 * Relays ad lifecycle callbacks from a native ad event stub to a NativeAdEventListener, attaching
 * the adapter wrapped by ObjectWrapper.wrap to each forwarded event. Every forwarding method does
 * nothing when the listener is null. Video end, custom clicks, app events and the message and
 * error forms of load failure are accepted but not forwarded. The three public notify methods use
 * the same null check and reach the listener the same way.
 */
package ads.client;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.zzbvg;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Forwards ad events to a listener, passing the wrapped ad along with each event.
 */
public final class AdEventRelay extends NativeAdEventStub {

  /**
   * Wrapped afresh on each forwarded event; the same adapter instance goes with every callback.
   */
  private final Adapter ad;
  private final NativeAdEventListener listener;

  AdEventRelay(final Adapter ad, final NativeAdEventListener listener) {
    this.ad = ad;
    this.listener = listener;
  }

  @Override
  public final void onVideoEnd() {
  }

  @Override
  public final void onCustomClick(final NativeCustomTemplateAd customTemplateAd, final String assetName) {
  }

  @Override
  public final void onAdFailedToLoadWithMessage(final int errorCode, final String message) {
  }

  @Override
  public final void onAdFailedWithError(zze error) {
  }

  @Override
  public final void onAdFailedToLoad(final int errorCode) {
    if (listener != null) {
      listener.onAdFailedToLoad(ObjectWrapper.wrap(ad), errorCode);
    }
  }

  @Override
  public final void onAdClosed() {
    if (listener != null) {
      listener.onAdClosed(ObjectWrapper.wrap(ad));
    }
  }

  @Override
  public final void onAdLeftApplication() {
    if (listener != null) {
      listener.onAdLeftApplication(ObjectWrapper.wrap(ad));
    }
  }

  @Override
  public final void onAppEvent(final String name, final String info) {
  }

  @Override
  public final void onAdImpression() {
    if (listener != null) {
      listener.onAdImpression(ObjectWrapper.wrap(ad));
    }
  }

  @Override
  public final void onAdShown() {
    if (listener != null) {
      // The shown event reaches the listener through its zze method.
      listener.zze(ObjectWrapper.wrap(ad));
    }
  }

  public final void notifyAdClicked() {
    if (listener != null) {
      listener.onAdClicked(ObjectWrapper.wrap(ad));
    }
  }

  public final void notifyAdLoaded(AdLoadedResult result) {
    if (listener != null) {
      // The result's type and amount are packed into a zzbvg and delivered through onRewarded;
      // result is dereferenced only inside the null check, so a null result is harmless when no
      // listener is set.
      listener.onRewarded(ObjectWrapper.wrap(ad), new zzbvg(result.getType(), result.getAmount()));
    }
  }

  public final void notifyAdOpened() {
    if (listener != null) {
      listener.onAdOpened(ObjectWrapper.wrap(ad));
    }
  }

}
