package app.ads2;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;

import ads.client.AdsLog;
import ads.client.MainHandler;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Every method except setAdListener and loadAdFallback does nothing or returns null.
 */
public final class LiteAdLoader extends LiteAdLoaderBase {

  private AdListener listener;

  static AdListener getListener(LiteAdLoader loader) {
    return loader.listener;
  }

  @Override
  public final void setAdInterface(AdInterface adInterface) {
  }

  @Override
  public final void setFavoriteReference(FavoriteReference reference) {
  }

  @Override
  public final void pause() {
  }

  @Override
  public final void loadAdWithCallback(zzl request, AdLoadCallback callback) {
  }

  @Override
  public final void resume() {
  }

  @Override
  public final void setWrapper(IObjectWrapper wrapper) {
  }

  @Override
  public final void destroy() {
  }

  @Override
  public final zzq getAdInfo() {
    return null;
  }

  @Override
  public final String getAdUnitId() {
    return null;
  }

  @Override
  public final ResponseInfo getResponseInfo() {
    return null;
  }

  @Override
  public final void setAppEventListener(IAppEventListener appEventListener) {
  }

  @Override
  public final void setAdInfo(zzq adInfo) {
  }

  @Override
  public final IObjectWrapper getWrapper() {
    return null;
  }

  @Override
  public final void setEnabled(boolean enabled) {
  }

  @Override
  public final boolean loadAdFallback(zzl request) {
    AdsLog.error("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
    MainHandler.handler.post(new InitFailedNotifier(this));
    return false;
  }

  @Override
  public final void stopLoading() {
  }

  @Override
  public final void setBaseListener(BaseListener baseListener) {
  }

  @Override
  public final void setAdListener(AdListener listener) {
    this.listener = listener;
  }
}
