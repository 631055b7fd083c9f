package ads.client;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.zzbvg;
import ads2.AdInfo;
import dynamic.Wrapper;

/**
 * Forwards ad events to a listener, passing the wrapped ad along with each event.
 */
public final class AdEventRelay extends NativeAdEventStub {

  private final AdInfo ad;
  private final NativeAdEventListener listener;

  AdEventRelay(final AdInfo ad, final NativeAdEventListener listener) {
    this.ad = ad;
    this.listener = listener;
  }

  /**
   * These callbacks are accepted and dropped; only the events below reach the listener.
   */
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

  /**
   * Every forwarding method does nothing when no listener was given, and wraps the ad afresh for
   * each event.
   */
  @Override
  public final void onAdFailedToLoad(final int errorCode) {
    if (listener != null) {
      listener.onAdFailedToLoad(Wrapper.wrap(ad), errorCode);
    }
  }

  @Override
  public final void onAdClosed() {
    if (listener != null) {
      listener.onAdClosed(Wrapper.wrap(ad));
    }
  }

  @Override
  public final void onAdLeftApplication() {
    if (listener != null) {
      listener.onAdLeftApplication(Wrapper.wrap(ad));
    }
  }

  @Override
  public final void onAppEvent(final String name, final String info) {
  }

  @Override
  public final void onAdImpression() {
    if (listener != null) {
      listener.onAdImpression(Wrapper.wrap(ad));
    }
  }

  /**
   * The shown event reaches the listener through its zze method.
   */
  @Override
  public final void onAdShown() {
    if (listener != null) {
      listener.zze(Wrapper.wrap(ad));
    }
  }

  public final void notifyAdClicked() {
    if (listener != null) {
      listener.onAdClicked(Wrapper.wrap(ad));
    }
  }

  /**
   * The result is read only when a listener is set, so a null result passes without error when
   * there is none.
   */
  public final void notifyAdLoaded(AdLoadedResult result) {
    if (listener != null) {
      listener.onRewarded(Wrapper.wrap(ad), new zzbvg(result.getType(), result.getAmount()));
    }
  }

  public final void notifyAdOpened() {
    if (listener != null) {
      listener.onAdOpened(Wrapper.wrap(ad));
    }
  }

}
