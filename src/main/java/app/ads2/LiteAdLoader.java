/*
 * Only loadAd and setAdListener have effects: loadAd logs an error, queues a failure notification
 * on the shared main handler and returns false.
 */
package app.ads2;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;

import ads.client.AdsLog;
import ads.client.MainHandler;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * The ad manager of the lite SDK, used when Play services creates none. Every method except
 * setAdListener and loadAd does nothing or returns null.
 */
public final class LiteAdLoader extends LiteAdLoaderBase {

  /**
   * Written only by setAdListener and read later by InitFailedNotifier, not when loadAd is called.
   */
  private AdListener listener;

  /**
   * Static accessor that lets InitFailedNotifier read the private listener when it runs.
   */
  static AdListener getListener(LiteAdLoader loader) {
    return loader.listener;
  }

  @Override
  public final void setFullScreenCallback(AdInterface adInterface) {
  }

  @Override
  public final void setAdClickListener(AdClickListener adClickListener) {
  }

  @Override
  public final void pause() {
  }

  /**
   * The callback is never invoked, so a load started this way reports neither success nor failure.
   */
  @Override
  public final void loadAdWithListener(zzl request, AdLoadCallback callback) {
  }

  @Override
  public final void resume() {
  }

  @Override
  public final void setObjectWrapperContext(IObjectWrapper wrapper) {
  }

  @Override
  public final void destroy() {
  }

  @Override
  public final zzq getAdSize() {
    return null;
  }

  @Override
  public final String getAdUnitId() {
    return null;
  }

  @Override
  public final IAdManagerCreatorCallback getVideoController() {
    return null;
  }

  @Override
  public final void setAppEventListener(IAppEventListener appEventListener) {
  }

  @Override
  public final void setAdSize(zzq adSize) {
  }

  @Override
  public final IObjectWrapper getWrappedView() {
    return null;
  }

  @Override
  public final void setManualImpressionsEnabled(boolean enabled) {
  }

  @Override
  public final boolean loadAd(zzl request) {
    AdsLog.error("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
    // Each loadAd call posts its own notifier, so two calls before any listener runs produce two
    // onAdFailedToLoad events. Posting defers the callback until after loadAd has returned.
    MainHandler.handler.post(new InitFailedNotifier(this));
    // The request argument is never read; the result is false for every input.
    return false;
  }

  @Override
  public final void pauseAds() {
  }

  @Override
  public final void setVideoListener(BaseListener baseListener) {
  }

  @Override
  public final void setAdListener(AdListener listener) {
    // Replaces any earlier listener; setting null means notifiers still queued notify nobody.
    this.listener = listener;
  }
}
